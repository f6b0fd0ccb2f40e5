/*
 * Supplies a QuranIndex that DataModule's Quran info method builds from the Quran data source;
 * null results throw.
 */
package app.di2;

import app.quran.data.QuranDataSource;
import app.quran.index.QuranIndex;

public abstract class SessionModule implements dagger.internal.Factory {

    public static QuranIndex provide(QuranDataSource quranDataSource) {
        return (QuranIndex) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideQuranInfo(quranDataSource));
    }
}
