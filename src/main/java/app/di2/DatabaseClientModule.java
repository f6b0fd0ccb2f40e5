package app.di2;

import retrofit2.converter.gson.GsonConverterFactory;
import app.quran.menu.QuranService;
import okhttp3.OkHttpClient;

public abstract class DatabaseClientModule implements dagger.internal.Factory {

    /**
     * The cast throws ClassCastException unless the result is a QuranService or null.
     */
    public static QuranService provide(GsonConverterFactory gsonConverterFactory, OkHttpClient okHttpClient) {
        return (QuranService) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideQuranApi(gsonConverterFactory, okHttpClient));
    }
}
