package app.di2;

import app.network.ApiConfig;
import app.quran.menu.QuranApi;
import okhttp3.OkHttpClient;

public abstract class DatabaseClientModule implements dagger.internal.Factory {

    /**
     * The cast throws ClassCastException unless the result is a QuranApi or null.
     */
    public static QuranApi provide(ApiConfig apiConfig, OkHttpClient okHttpClient) {
        return (QuranApi) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.instance.provideQuranApi(apiConfig, okHttpClient));
    }
}
