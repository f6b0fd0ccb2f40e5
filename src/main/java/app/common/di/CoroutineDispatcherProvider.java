package app.common.di;

import kotlinx.coroutines.CoroutineDispatcher;


public final class CoroutineDispatcherProvider implements dagger.internal.Factory {
    public static CoroutineDispatcher provideDispatcher() {
        return (CoroutineDispatcher) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideApplicationScope());
    }

    @Override
    public CoroutineDispatcher get() {
        // Each get() delegates to provideDispatcher, and this class caches no CoroutineDispatcher.
        return provideDispatcher();
    }
}
