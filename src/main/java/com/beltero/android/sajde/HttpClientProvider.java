package com.beltero.android.sajde;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Static-only provider that builds the OkHttpClient from AppModule with the given interceptor.
 */
public abstract class HttpClientProvider implements cm.d_2 {

    public static OkHttpClient provideHttpClient(
            Interceptor OkHttpInterceptor
    ) {
        return cm.c_2.c(AppModule.INSTANCE.provideOkHttpClient(OkHttpInterceptor));
    }
}
