/*
 * Static provision of the prayer-times fetcher: AppModule builds it from the context and coroutine
 * scope holder, and a null result fails the provision instead of being returned.
 */
package com.beltero.android.sajde;

import android.content.Context;

import app.api.PrayerTimesFetcher;
import com.beltero.android.sajde.common.util.CoroutineScopeHolder;
import dagger.internal.Preconditions;
import di.provider.ScopedProvider;

/**
 * The module's fetcher passes through Preconditions.checkNotNullFromProvides before it is returned.
 */
public abstract class PrayerTimesFetcherProvider implements ScopedProvider {
  public static PrayerTimesFetcher provide(Context context,
      CoroutineScopeHolder coroutineScopeHolder) {
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.providePrayerTimesFetcher(context, coroutineScopeHolder));
  }
}
