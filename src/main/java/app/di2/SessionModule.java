package app.di2;

import app.page.PageRepository;
import app.quran.index.QuranIndex;

public abstract class SessionModule implements dagger.internal.Factory {

    /**
     * The cast throws ClassCastException unless the result is a QuranIndex or null.
     */
    public static QuranIndex provide(PageRepository pageRepository) {
        return (QuranIndex) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.instance.provideQuranInfo(pageRepository));
    }
}
