/*
 * Static entry point the dependency graph uses to obtain a DaltaraProvider. It holds no state and
 * only forwards its three arguments to AppModule and null-checks the result, so changes to how the
 * provider is built belong in AppModule.
 */
package com.beltero.android.sajde;

import android.content.Context;

import com.beltero.android.sajde.common.util.CoroutineScopeHolder;
import com.beltero.android.sajde.common.util.Preferences;
import com.beltero.android.sajde.models.DaltaraProvider;

import di.provider.Preconditions;
import di.provider.ScopedProvider;

public abstract class DaltaraProviderFactory implements ScopedProvider {
   /**
    * DaltaraProvider that AppModule builds from context, coroutine scope holder and preferences,
    * null-checked before the cast.
    */
   public static DaltaraProvider provideDaltaraProvider(Context context, CoroutineScopeHolder coroutineScopeHolder, Preferences preferences) {
      return (DaltaraProvider)Preconditions.checkProvidesNotNull(AppModule.INSTANCE.provideDaltaraProvider(context, coroutineScopeHolder, preferences));
   }
}
