/*
 * Exposes a static isEnabled check that returns true on every call.
 */
package app.daltara;

public abstract class AlwaysOnFlagDelta {
    public static boolean isEnabled() {
        return true;
    }
}
