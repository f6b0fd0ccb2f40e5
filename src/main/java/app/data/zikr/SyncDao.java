/*
 * Adds two sync lookups: rows synced before a given time that are pending or match a jamaat id,
 * and one row by id.
 */
package app.data.zikr;

import app.deletion.DeletionTracker;
import app.dhikr3.JamaatDhikrSyncEntity;

import java.util.List;

public abstract class SyncDao extends DeletionTracker<JamaatDhikrSyncEntity> {
    public abstract List<JamaatDhikrSyncEntity> findPendingBefore(long synced_before, Integer jamaat_id);

    public abstract JamaatDhikrSyncEntity findByJamaatZikrId(int jamaat_id);
}
