package di.provider;

/**
 * A single-check wrapper for provider binding.
 */
public final class SingleCheckProvider implements ScopedProvider {
    /**
     * A sentinel is used instead of null, so a null result is cached too.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile ScopedProvider delegate;
    private volatile Object instance = UNINITIALIZED;

    private SingleCheckProvider(ScopedProvider delegate) {
        this.delegate = delegate;
    }

    /**
     * Wraps the given delegate Provider so that the new Provider instance returned is scoped. If the
     * given provider is already a SingleCheckProvider or a DoubleCheckProvider instance, then it is
     * returned as is.
     */
    public static ScopedProvider provider(ScopedProvider delegate) {
        // A null delegate fails both instanceof tests and so reaches checkNotNull.
        if (delegate instanceof SingleCheckProvider || delegate instanceof DoubleCheckProvider) {
            return delegate;
        }
        return new SingleCheckProvider((ScopedProvider) Preconditions.checkNotNull(delegate));
    }

    @Override
    public Object get() {
        // The volatile field is read once into a local.
        Object result = instance;
        // There is no lock, so concurrent first callers may each run delegate.get() and receive
        // different objects; the last write stays.
        if (result == UNINITIALIZED) {
            ScopedProvider localDelegate = delegate;
            if (localDelegate == null) {
                // The delegate was already consumed, so the instance has been set
                result = instance;
            } else {
                /*
                 * The instance is written before the delegate is cleared.
                 */
                result = localDelegate.get();
                instance = result;
                // The delegate is cleared only after instance is written, so a thread that sees a
                // null delegate finds instance already set.
                delegate = null;
            }
        }
        return result;
    }
}
