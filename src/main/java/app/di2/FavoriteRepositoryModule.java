package app.di2;

import app.data.dao.SuspendingKeyLookup;
import app.quran.menu.QuranService;

public abstract class FavoriteRepositoryModule implements cm.d_2 {

    /**
     * The cast throws ClassCastException unless the result is a SuspendingKeyLookup or null.
     */
    public static SuspendingKeyLookup provide(QuranService quranApi) {
        return (SuspendingKeyLookup) cm.c_2.c(DataModule.instance.provideQuranRemoteRepository(quranApi));
    }
}
