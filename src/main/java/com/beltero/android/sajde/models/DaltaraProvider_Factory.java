package com.beltero.android.sajde.models;

import android.content.Context;

import di.provider.d_2;

import com.beltero.android.sajde.common.util.CoroutineScopeHolder;
import com.beltero.android.sajde.common.util.Preferences;

import sn.a_2;

/**
 * Each get() builds a new DaltaraProvider from the current values of the three providers; nothing is
 * cached here.
 */
public final class DaltaraProvider_Factory implements d_2<DaltaraProvider> {
  private final a_2<Context> contextProvider;

  private final a_2<CoroutineScopeHolder> scopeProvider;

  private final a_2<Preferences> preferencesProvider;

  public DaltaraProvider_Factory(a_2<Context> contextProvider,
      a_2<CoroutineScopeHolder> scopeProvider, a_2<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DaltaraProvider get() {
    return newInstance(contextProvider.get(), scopeProvider.get(), preferencesProvider.get());
  }

  public static DaltaraProvider_Factory create(a_2<Context> contextProvider,
      a_2<CoroutineScopeHolder> scopeProvider, a_2<Preferences> preferencesProvider) {
    return new DaltaraProvider_Factory(contextProvider, scopeProvider, preferencesProvider);
  }

  /**
   * Builds the instance directly from given values without going through providers; get()
   * delegates here.
   */
  public static DaltaraProvider newInstance(Context context, CoroutineScopeHolder scope,
      Preferences preferences) {
    return new DaltaraProvider(context, scope, preferences);
  }
}
