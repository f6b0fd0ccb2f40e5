/*
 * Factory that builds DaltaraProvider objects from a context, a CoroutineScopeHolder and
 * Preferences, each drawn from its own Provider.
 */
package com.beltero.android.sajde.models;

import android.content.Context;

import dagger.internal.Factory;

import com.beltero.android.sajde.common.util.CoroutineScopeHolder;
import com.beltero.android.sajde.common.util.Preferences;

import javax.inject.Provider;

/**
 * Each get() builds a new DaltaraProvider from the current values of the three providers; nothing is
 * cached here.
 */
public final class DaltaraProvider_Factory implements Factory<DaltaraProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScopeHolder> scopeProvider;

  private final Provider<Preferences> preferencesProvider;

  public DaltaraProvider_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScopeHolder> scopeProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DaltaraProvider get() {
    // The providers are queried in the order context, scope, preferences on every call.
    return newInstance(contextProvider.get(), scopeProvider.get(), preferencesProvider.get());
  }

  /**
   * Stores the providers only; nothing is resolved until get is called.
   */
  public static DaltaraProvider_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScopeHolder> scopeProvider, Provider<Preferences> preferencesProvider) {
    return new DaltaraProvider_Factory(contextProvider, scopeProvider, preferencesProvider);
  }

  /**
   * Bypasses the providers, for callers that already hold all three values.
   */
  public static DaltaraProvider newInstance(Context context, CoroutineScopeHolder scope,
      Preferences preferences) {
    return new DaltaraProvider(context, scope, preferences);
  }
}
