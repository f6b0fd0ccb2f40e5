/*
 * Dagger factory that builds a ZikrPresenter from an AppPreferences provider. get() asks the
 * provider for a value and constructs a new presenter on every call, with no caching here.
 */
package com.beltero.android.sajde.models.zikr;

import settings.prefs.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZikrPresenter_Factory implements Factory<ZikrPresenter> {
  private final Provider<AppPreferences> preferencesProvider;

  public ZikrPresenter_Factory(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ZikrPresenter get() {
    return newInstance(preferencesProvider.get());
  }

  /**
   * Static helpers let generated component code wire the provider or construct directly.
   */
  public static ZikrPresenter_Factory create(Provider<AppPreferences> preferencesProvider) {
    return new ZikrPresenter_Factory(preferencesProvider);
  }

  public static ZikrPresenter newInstance(AppPreferences preferences) {
    return new ZikrPresenter(preferences);
  }
}
