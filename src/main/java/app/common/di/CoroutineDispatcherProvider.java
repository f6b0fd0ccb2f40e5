package app.common.di;

import kotlinx.coroutines.CoroutineDispatcher;


public final class CoroutineDispatcherProvider implements cm.d_2 {
    public static CoroutineDispatcher provideDispatcher() {
        return (CoroutineDispatcher) cm.c_2.c(CommonModule.INSTANCE.provideApplicationScope());
    }

    @Override
    public CoroutineDispatcher get() {
        // Each get() delegates to provideDispatcher, and this class caches no CoroutineDispatcher.
        return provideDispatcher();
    }
}
