/*
 * Wraps a StreakDao into a StreakDaysRepository via DataModule.provideStreakRepository, rejecting
 * null with checkNotNullFromProvides.
 */
package app.rendator.di;

import app.widget.db.StreakDao;

import repository.StreakDaysRepository;

public abstract class NotesRepositoryProvider implements dagger.internal.Factory {
    public static StreakDaysRepository provideRepository(StreakDao dao) {
        return (StreakDaysRepository) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideStreakRepository(dao));
    }
}
