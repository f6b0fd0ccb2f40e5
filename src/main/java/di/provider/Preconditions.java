/*
 * Static checks that turn a null into an exception with a fixed message and otherwise return the
 * value.
 */
package di.provider;

/**
 * Null checks used by the providers.
 */
public abstract class Preconditions {
    public static void checkBuilderRequirement(Object object, Class clazz) {
        if (object == null) {
            // The message names the missing type, e.g. a null checked against java.lang.String
            // gives "java.lang.String must be set".
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static Object checkProvidesNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        return object;
    }

    public static Object checkNotNull(Object object) {
        // Calling getClass() on null throws NullPointerException, so this line is the null check
        // itself.
        object.getClass();
        return object;
    }
}
