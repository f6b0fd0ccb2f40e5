/*
 * Exposes a static isEnabled check that returns true on every call.
 */
package app.audio;

public abstract class AlwaysOnFlagUniform {
    public static boolean isEnabled() {
        return true;
    }
}
