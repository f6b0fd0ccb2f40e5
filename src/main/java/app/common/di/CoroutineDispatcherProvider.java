package app.common.di;

import ro.f0_2;

public final class CoroutineDispatcherProvider implements dagger.internal.Factory {
    public static f0_2 provideDispatcher() {
        return (f0_2) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideApplicationScope());
    }

    @Override
    public f0_2 get() {
        // Each get() delegates to provideDispatcher, and this class caches no f0_2.
        return provideDispatcher();
    }
}
