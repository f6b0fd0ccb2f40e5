/*
 * ORMLite-mapped row in zikr_sync, one per jamaat zikr, holding its unsynced and pending counts,
 * the last sync time and a participant-counted flag. getSync loads the row or inserts a fresh one,
 * and each setter writes the whole row back at once. timeToSync combines ZikrManager's syncing
 * flag and current selection, network state, the pending count and the time since syncedAt to
 * decide whether a sync should run.
 */
package com.beltero.android.sajde.models.zikr;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;

@DatabaseTable(tableName = "zikr_sync")
public class ZikrSyncEntity {

    /**
     * One minute, that is 60000 ms, compared against the time since syncedAt in timeToSync.
     */
    private static final int SYNC_PERIOD_MINUTES = 1;
    public static final String TABLE_NAME = "zikr_sync";

    private int syncId;

    private Integer jamaatZikrId;

    private long notSynced;

    private long pending;

    /**
     * UTC epoch milliseconds. A new row starts at its creation time, so the time-based check stays
     * false for the first minute.
     */
    private long syncedAt;

    private boolean participantCounted;

    ZikrSyncEntity () {}

    ZikrSyncEntity (Integer jamaatZikrId, long syncedAt) {
        this.jamaatZikrId = jamaatZikrId;
        this.syncedAt = syncedAt;
    }

    // Loads the sync record of the given jamaat zikr, creating and storing a new one if none exists
    public static ZikrSyncEntity getSync(Integer jamaatZikrId) {
        ZikrSyncEntity sync = null;
        try {
            // With a null jamaatZikrId no where clause is set, and queryForFirst returns the first
            // row of the whole table.
            QueryBuilder<ZikrSyncEntity, Integer> builder = App.Companion.getDb().getDatabaseHelper().getZikrSyncRuntimeDao().queryBuilder();
            Where<ZikrSyncEntity, Integer> where = null;
            if (jamaatZikrId != null) {
                where = builder.where().eq("jamaat_zikr_id", jamaatZikrId);
            }
            if (where != null) {
                builder.setWhere(where);
            }
            sync = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (sync == null) {
            sync = new ZikrSyncEntity(jamaatZikrId, DateTime.now(DateTimeZone.UTC).getMillis());
            App.Companion.getDb().getDatabaseHelper().getZikrSyncRuntimeDao().create(sync);
        }

        return sync;
    }

    public Integer getJamaatZikrId() {
        return jamaatZikrId;
    }

    public long getNotSyncedAmount() {
        return notSynced;
    }

    public long getPendingAmount() {
        return pending;
    }

    public int getSyncId() {
        return syncId;
    }

    public long getSyncedAt() {
        return syncedAt;
    }

    public boolean isParticipantCounted() {
        return participantCounted;
    }

    /**
     * A null argument leaves that field unchanged, but the row is still updated even when all
     * three are null.
     */
    public void setNotSyncedAmount(Long notSynced, Long syncedAt, Boolean counted) {
        if (notSynced != null)
            this.notSynced = notSynced;
        if (syncedAt != null)
            this.syncedAt = syncedAt;
        if (counted != null)
            this.participantCounted = counted;
        App.Companion.getDb().getDatabaseHelper().getZikrSyncRuntimeDao().update(this);
    }

    /**
     * Persists immediately, like setNotSyncedAmount.
     */
    public void setPendingAmount(Long pending) {
        this.pending = pending;
        App.Companion.getDb().getDatabaseHelper().getZikrSyncRuntimeDao().update(this);
    }

    // Whether this jamaat zikr is due for synchronisation
    public boolean timeToSync(boolean lite, boolean jamaatZikrSelected) {
        if (ZikrManager.getInstance().isSyncing(jamaatZikrId))
            return false;
        if (!AppUtils.isNetworkConnected())
            return false;

        // True only when the manager's current selection is a jamaat zikr whose base zikr id
        // equals this row's jamaatZikrId.
        boolean selected = ZikrManager.getInstance().currentIsJamaatZikr &&
                ZikrManager.getInstance().currentJamaatZikr.getJamaatZikrBase().getZikrId()
                == jamaatZikrId.intValue();

        // Lite mode ignores time: it returns true when this zikr is selected, and otherwise only
        // when something is pending.
        if (lite) {
            if (selected || jamaatZikrSelected)
                return true;

            return getPendingAmount() > 0;
        } else {
            // Full mode always needs at least a minute since syncedAt, and an unselected zikr also
            // needs pending > 0. With syncedAt 30 s ago and this zikr selected, the result is
            // false; at 90 s it is true. Math.abs also counts a syncedAt two minutes ahead of now
            // as due.
            if (selected || jamaatZikrSelected)
                return Math.abs(DateTime.now(DateTimeZone.UTC).getMillis() - getSyncedAt())
                        >= Duration.standardMinutes(SYNC_PERIOD_MINUTES).getMillis();

            return Math.abs(DateTime.now(DateTimeZone.UTC).getMillis() - getSyncedAt())
                        >= Duration.standardMinutes(SYNC_PERIOD_MINUTES).getMillis() &&
                    getPendingAmount() > 0;
        }
    }
}
