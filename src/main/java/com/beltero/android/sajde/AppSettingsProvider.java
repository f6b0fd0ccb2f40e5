/*
 * Dagger factory that returns the analytics object built by the AppModule singleton, from both the
 * static method and get().
 */
package com.beltero.android.sajde;

import com.beltero.android.sajde.common.util.Analytics;

/** Provides the {@link Analytics} from {@link AppModule}. */
public final class AppSettingsProvider implements dagger.internal.Factory {

  public static Analytics provideAppSettings() {
    // The provider result is null-checked here, so a null from AppModule throws instead of being
    // injected.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAnalytics());
  }

  @Override
  public Analytics get() {
    return provideAppSettings();
  }
}
