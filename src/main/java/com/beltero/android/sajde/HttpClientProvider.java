/*
 * Builds the OkHttpClient through AppModule.provideOkHttpClient with the supplied Interceptor;
 * checkNotNullFromProvides throws if the module returns null.
 */
package com.beltero.android.sajde;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public abstract class HttpClientProvider implements dagger.internal.Factory {

    public static OkHttpClient provideHttpClient(
            Interceptor interceptor
    ) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttpClient(interceptor));
    }
}
