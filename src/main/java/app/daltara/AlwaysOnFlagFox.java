/*
 * Exposes a static isEnabled check that returns true on every call.
 */
package app.daltara;

public abstract class AlwaysOnFlagFox {
    public static boolean isEnabled() {
        return true;
    }
}
