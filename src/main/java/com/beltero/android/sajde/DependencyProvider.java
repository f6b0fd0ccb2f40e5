/*
 * Static provider that builds the PaywallService by passing the context, coroutine scope holder
 * and startup sync to AppModule's subscription manager factory. It applies Dagger's non-null check
 * and then casts the result.
 */
package com.beltero.android.sajde;

import android.content.Context;

import app.billing.PaywallService;
import app.launcher.AppStartupSync;

import com.beltero.android.sajde.common.util.CoroutineScopeHolder;

public abstract class DependencyProvider implements dagger.internal.Factory {
  public static PaywallService provide(Context context, CoroutineScopeHolder scopeHolder,
      AppStartupSync appStartupSync) {
    return (PaywallService) dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSubscriptionManager(context, scopeHolder, appStartupSync));
  }
}
