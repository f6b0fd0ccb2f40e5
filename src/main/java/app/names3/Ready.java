package app.names3;

/**
 * Abstract and holds only a static member; isSatisfied returns true on every call.
 */
public abstract class Ready {
    public static boolean isSatisfied() {
        return true;
    }
}
