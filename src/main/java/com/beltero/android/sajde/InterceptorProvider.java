/*
 * Returns the Interceptor that AppModule.provideLanguageInterceptor makes from the given Context
 * and LanguageManager; Dagger's checkNotNullFromProvides rejects a null result by throwing.
 */
package com.beltero.android.sajde;

import android.content.Context;

import app.language.LanguageManager;

import okhttp3.Interceptor;

public abstract class InterceptorProvider implements dagger.internal.Factory {

    public static Interceptor provideInterceptor(
            Context context,
            LanguageManager languageManager
    ) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLanguageInterceptor(context, languageManager));
    }
}
