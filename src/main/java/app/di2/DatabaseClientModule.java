package app.di2;

import app.network.ApiConfig;
import app.quran.menu.QuranApi;
import okhttp3.OkHttpClient;

public abstract class DatabaseClientModule implements cm.d_2 {

    /**
     * The cast throws ClassCastException unless the result is a QuranApi or null.
     */
    public static QuranApi provide(ApiConfig apiConfig, OkHttpClient okHttpClient) {
        return (QuranApi) cm.c_2.c(NetworkModule.instance.provideQuranApi(apiConfig, okHttpClient));
    }
}
