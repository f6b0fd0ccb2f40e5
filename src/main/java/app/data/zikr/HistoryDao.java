/*
 * Adds a history lookup by zikr id and date, and deletion by zikr id.
 */
package app.data.zikr;

import app.deletion.DeletionTracker;
import app.dhikr3.DhikrHistoryEntity;

public abstract class HistoryDao extends DeletionTracker<DhikrHistoryEntity> {
    public abstract DhikrHistoryEntity findByZikrIdAndDate(int zikrId, long date);

    public abstract void deleteByZikrId(int zikrId);
}
