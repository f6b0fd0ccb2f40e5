/*
 * Single flag check; isEnabled always returns the constant true.
 */
package app.launcher;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
