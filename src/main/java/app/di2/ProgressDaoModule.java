/*
 * Supplies a VerseQuery that DataModule's transcription repository method builds from a
 * runtime-exception DAO, throwing instead of returning null.
 */
package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.data.dao.VerseQuery;

public abstract class ProgressDaoModule implements dagger.internal.Factory {

    public static VerseQuery provide(RuntimeExceptionDao transcriptionDao) {
        return (VerseQuery) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideTranscriptionRepository(transcriptionDao));
    }
}
