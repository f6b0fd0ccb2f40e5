package app.di2;

import app.network.ApiConfig;
import app.quran.menu.QuranService;
import okhttp3.OkHttpClient;

public abstract class DatabaseClientModule implements dagger.internal.Factory {

    /**
     * The cast throws ClassCastException unless the result is a QuranService or null.
     */
    public static QuranService provide(ApiConfig apiConfig, OkHttpClient okHttpClient) {
        return (QuranService) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.instance.provideQuranApi(apiConfig, okHttpClient));
    }
}
