package app.rendator.di;

import app.widget.db.StreakDao;

import repository.StreakDaysRepository;

public abstract class NotesRepositoryProvider implements cm.d_2 {
    public static StreakDaysRepository provideRepository(StreakDao dao) {
        // DataModule.provideStreakRepository builds the StreakDaysRepository from the given
        // StreakDao.
        return (StreakDaysRepository) cm.c_2.c(DataModule.INSTANCE.provideStreakRepository(dao));
    }
}
