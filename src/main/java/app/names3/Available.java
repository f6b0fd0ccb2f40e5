/*
 * Exposes a static isSatisfied check whose result is constantly true.
 */
package app.names3;

public abstract class Available {
    public static boolean isSatisfied() {
        return true;
    }
}
