package app.di2;

import app.page.PageRepository;
import app.quran.index.QuranIndex;

public abstract class SessionModule implements cm.d_2 {

    /**
     * The cast throws ClassCastException unless the result is a QuranIndex or null.
     */
    public static QuranIndex provide(PageRepository pageRepository) {
        return (QuranIndex) cm.c_2.c(DataModule.instance.provideQuranInfo(pageRepository));
    }
}
