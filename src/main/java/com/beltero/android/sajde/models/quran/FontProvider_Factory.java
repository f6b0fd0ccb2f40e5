/*
 * Dagger factory that builds a FontProvider from Preferences. On each call, get() asks the
 * provider for Preferences and passes the result to newInstance, so the provider, not this class,
 * decides whether that instance is shared.
 */
package com.beltero.android.sajde.models.quran;

import dagger.internal.Factory;

import com.beltero.android.sajde.common.util.Preferences;

import javax.inject.Provider;

public final class FontProvider_Factory implements Factory<FontProvider> {
  private final Provider<Preferences> preferencesProvider;

  public FontProvider_Factory(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static FontProvider_Factory create(Provider<Preferences> preferencesProvider) {
    return new FontProvider_Factory(preferencesProvider);
  }

  public static FontProvider newInstance(Preferences preferences) {
    return new FontProvider(preferences);
  }

  @Override
  public FontProvider get() {
    return newInstance(preferencesProvider.get());
  }
}
