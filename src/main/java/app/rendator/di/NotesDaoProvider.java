/*
 * Obtains a StreakDao from a RendaTorDatabase through DataModule.provideStreakDao; a null return
 * makes the precondition check throw.
 */
package app.rendator.di;

import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase;

import app.widget.db.StreakDao;

public abstract class NotesDaoProvider implements dagger.internal.Factory {
    public static StreakDao provideDao(RendaTorDatabase database) {
        return (StreakDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideStreakDao(database));
    }
}
