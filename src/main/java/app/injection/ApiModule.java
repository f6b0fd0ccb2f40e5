/*
 * Static provider that builds the API service through NetworkModule from a Gson converter factory
 * and an OkHttp client, passing the result through a not-null provider check.
 */
package app.injection;

import app.api.ApiService;
import retrofit2.converter.gson.GsonConverterFactory;
import di.provider.Preconditions;
import di.provider.ScopedProvider;
import okhttp3.OkHttpClient;

public abstract class ApiModule implements ScopedProvider {
    public static ApiService provideApiService(GsonConverterFactory gsonConverterFactory, OkHttpClient okHttpClient) {
        return (ApiService) Preconditions.checkProvidesNotNull(NetworkModule.INSTANCE.provideApiService(gsonConverterFactory, okHttpClient));
    }
}
