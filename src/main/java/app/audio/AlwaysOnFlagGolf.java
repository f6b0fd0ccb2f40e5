/*
 * Exposes a static isEnabled check that returns true on every call.
 */
package app.audio;

public abstract class AlwaysOnFlagGolf {
    public static boolean isEnabled() {
        return true;
    }
}
