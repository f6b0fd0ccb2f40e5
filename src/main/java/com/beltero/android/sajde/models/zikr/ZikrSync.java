/*
 * Tracks the sync state of a jamaat zikr counter (table zikr_sync): the not-synced and pending
 * amounts, whether the participant was counted, and when the last sync happened. getSync finds or
 * creates the row for an id, the setters write each change to the database at once, and timeToSync
 * decides whether a sync should start from ZikrManager's syncing state and current zikr, network
 * availability and a one-minute period.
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

@DatabaseTable(tableName = ZikrSync.TABLE_NAME)
public class ZikrSync {

    /**
     * Minimum time since syncedAt before a periodic, non-full sync is allowed.
     */
    private static final int SYNC_PERIOD_MINUTES = 1;

    public static final String TABLE_NAME = "zikr_sync";

    /**
     * ----------------------- DB fields ------------------------
     */

    private int syncId;

    private Integer jamaatZikrId;

    private long notSynced;

    /**
     * For a zikr that is neither current nor counting the participant, timeToSync starts a sync
     * only while this is above 0.
     */
    private long pending;

    private boolean participantCounted;

    /**
     * Epoch millis of the last sync; a new row starts at its creation time, so its first periodic
     * sync waits a full period.
     */
    private long syncedAt;

    ZikrSync() {
    }

    ZikrSync(final Integer jamaatZikrId, final long syncedAt) {
        this.jamaatZikrId = jamaatZikrId;
        this.syncedAt = syncedAt;
    }

    /**
     * With a null id no filter is applied and the first row in the table is returned; when nothing
     * is found a new row is created with syncedAt set to now.
     */
    public static ZikrSync getSync(final Integer jamaatZikrId) {
        ZikrSync sync = null;
        try {
            QueryBuilder<ZikrSync, Integer> queryBuilder = App.Companion.getDatabaseHelper().getZikrSyncRuntimeDao().queryBuilder();
            Where<ZikrSync, Integer> where = null;
            if (jamaatZikrId != null) {
                where = queryBuilder.where().eq("jamaat_zikr_id", jamaatZikrId);
            }

            if (where != null) {
                queryBuilder.setWhere(where);
            }

            sync = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (sync == null) {
            sync = new ZikrSync(jamaatZikrId, DateTime.now(DateTimeZone.UTC).getMillis());
            App.Companion.getDatabaseHelper().getZikrSyncRuntimeDao().create(sync);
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
     * A null argument leaves its field unchanged; the row is written even when all three are null.
     */
    public void setNotSyncedAmount(final Long notSyncedAmount, final Long syncedAt, final Boolean participantCounted) {
        if (notSyncedAmount != null) {
            this.notSynced = notSyncedAmount;
        }

        if (syncedAt != null) {
            this.syncedAt = syncedAt;
        }

        if (participantCounted != null) {
            this.participantCounted = participantCounted;
        }

        App.Companion.getDatabaseHelper().getZikrSyncRuntimeDao().update(this);
    }

    public void setPendingAmount(Long pendingAmount) {
        this.pending = pendingAmount;
        App.Companion.getDatabaseHelper().getZikrSyncRuntimeDao().update(this);
    }

    /**
     * Returns false while this id is syncing or the network is down. A full sync runs for the
     * current jamaat zikr or when counting the participant, otherwise only with a pending amount
     * above 0. A periodic sync needs one minute since syncedAt, e.g. 30 s gives false and 90 s
     * gives true, and for other zikrs also a pending amount above 0.
     */
    public boolean timeToSync(final boolean fullSync, boolean isCountingParticipant) {
        boolean isSyncing = ZikrManager.getInstance().isSyncing(jamaatZikrId);
        if (isSyncing) {
            return false;
        }

        boolean isNetworkAvailable = AppUtils.isNetworkAvailable();
        if (!isNetworkAvailable) {
            return false;
        }

        boolean isCurrentZikrSync = ZikrManager.getInstance().currentIsJamaatZikr &&
                ZikrManager.getInstance().currentJamaatZikr.getJamaatZikrBase().getZikrId() == this.jamaatZikrId;

        if (fullSync) {
            if (!isCurrentZikrSync && !isCountingParticipant) {
                return getPendingAmount() > 0;
            } else {
                return true;
            }
        }

        // is it time to send not synced data?
        if (!isCurrentZikrSync && !isCountingParticipant) {
            // The absolute difference means a syncedAt lying in the future also counts as elapsed
            // time.
            long timePassed = Math.abs(DateTime.now(DateTimeZone.UTC).getMillis() - getSyncedAt());
            if (timePassed < Duration.standardMinutes(SYNC_PERIOD_MINUTES).getMillis()) {
                return false;
            }

            return getPendingAmount() > 0;
        } else {
            long timePassed = Math.abs(DateTime.now(DateTimeZone.UTC).getMillis() - getSyncedAt());
            return timePassed >= Duration.standardMinutes(SYNC_PERIOD_MINUTES).getMillis();
        }
    }

}
