package di.provider;

/**
 * A scoped wrapper for a Provider binding.
 */
public final class DoubleCheckProvider implements ScopedProvider {
    /**
     * A private sentinel is used instead of null, so a delegate that returns null still gets
     * cached and is not called again.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile ScopedProvider delegate;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheckProvider(ScopedProvider delegate) {
        this.delegate = delegate;
    }

    /**
     * Wraps the given delegate Provider so that the new Provider instance returned is scoped. If the
     * given provider is already a DoubleCheckProvider instance, then it is returned as is.
     */
    public static ScopedProvider provider(ScopedProvider delegate) {
        Preconditions.checkNotNull(delegate);
        // A provider is never wrapped twice; an existing DoubleCheckProvider comes back unchanged.
        if (delegate instanceof DoubleCheckProvider) {
            return delegate;
        }
        return new DoubleCheckProvider(delegate);
    }

    /**
     * The lock is reentrant, so delegate.get() can call back into get() and set instance first.
     * This is allowed only if both calls yield the same object.
     */
    private static Object reentrantCheck(Object currentInstance, Object newInstance) {
        boolean isInitialized = currentInstance != UNINITIALIZED;
        boolean differentInstance = currentInstance != newInstance;

        if (isInitialized && differentInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + currentInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a circular "
                            + "dependency.");
        }
        return newInstance;
    }

    @Override
    public Object get() {
        // The volatile field is read once into a local.
        Object result = instance;
        // Fast path: once the value is cached, no lock is taken.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // The field is re-read under the lock because another thread may have finished
                // first.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();

                    instance = reentrantCheck(instance, result);

                    /* The delegate is no longer needed once the instance is cached. */
                    delegate = null;
                }
            }
        }
        return result;
    }
}
