/*
 * isEnabled always returns true; no condition is evaluated.
 */
package app.ui.base;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
