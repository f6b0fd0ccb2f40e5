package app.di2;

import app.network.ApiConfig;
import app.quran.menu.QuranService;
import okhttp3.OkHttpClient;

public abstract class DatabaseClientModule implements cm.d_2 {

    /**
     * The cast throws ClassCastException unless the result is a QuranService or null.
     */
    public static QuranService provide(ApiConfig apiConfig, OkHttpClient okHttpClient) {
        return (QuranService) cm.c_2.c(NetworkModule.instance.provideQuranApi(apiConfig, okHttpClient));
    }
}
