package com.beltero.android.sajde;

import android.content.Context;

import app.api.PrayerTimesFetcher;
import com.beltero.android.sajde.common.util.CoroutineScopeHolder;
import app.di.ProvisionChecks;
import di.provider.ScopedProvider;

/**
 * The module's fetcher passes through ProvisionChecks.checkProvidedNotNull before it is returned.
 */
public abstract class DependencyProvider2 implements ScopedProvider {
  public static PrayerTimesFetcher provide(Context context,
      CoroutineScopeHolder coroutineScopeHolder) {
    return ProvisionChecks.checkProvidedNotNull(
        AppModule.INSTANCE.providePrayerTimesFetcher(context, coroutineScopeHolder));
  }
}
