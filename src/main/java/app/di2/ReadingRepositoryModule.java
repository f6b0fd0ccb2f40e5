package app.di2;

import app.data.dao.SuspendingStore;
import app.quran.menu.QuranService;

public abstract class ReadingRepositoryModule implements cm.d_2 {

    /**
     * The cast throws ClassCastException if the provider returns another type.
     */
    public static SuspendingStore provide(QuranService quranApi) {
        return (SuspendingStore) cm.c_2.c(DataModule.instance.provideTranslationRemoteRepository(quranApi));
    }
}
