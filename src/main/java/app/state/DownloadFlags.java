/*
 * Reports the feature as enabled: isEnabled returns true unconditionally and holds no state.
 */
package app.state;

public abstract class DownloadFlags {
    public static boolean isEnabled() {
        return true;
    }
}
