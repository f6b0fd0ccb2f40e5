/*
 * Offers a static flag check; being abstract, the class is never instantiated directly.
 */
package adhan.ui.sheet;

public abstract class Feature {
    /**
     * Always returns true.
     */
    public static boolean isEnabled() {
        return true;
    }
}
