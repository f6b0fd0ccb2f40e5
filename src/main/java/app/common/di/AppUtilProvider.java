/*
 * Supplies the CoroutineScopeHolder from CommonModule.provideTimeProvider, which
 * checkNotNullFromProvides rejects if null; get() repeats the lookup on every call without
 * caching.
 */
package app.common.di;

import com.beltero.android.sajde.common.util.CoroutineScopeHolder;

public final class AppUtilProvider implements dagger.internal.Factory {
    public static CoroutineScopeHolder provideUtil() {
        return (CoroutineScopeHolder) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideTimeProvider());
    }

    @Override
    public CoroutineScopeHolder get() {
        return provideUtil();
    }
}
