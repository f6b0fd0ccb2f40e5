package app.common.di;

import com.beltero.android.sajde.common.util.CoroutineScopeHolder;

public final class AppUtilProvider implements cm.d_2 {
    public static CoroutineScopeHolder provideUtil() {
        return (CoroutineScopeHolder) cm.c_2.c(CommonModule.INSTANCE.provideTimeProvider());
    }

    @Override
    public CoroutineScopeHolder get() {
        // Each call delegates to provideUtil, and this class caches no CoroutineScopeHolder.
        return provideUtil();
    }
}
