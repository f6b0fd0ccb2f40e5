/*
 * Keeps one history row per zikr per day holding that day's count. getHistoryForDate maps any
 * instant to the start of its day in the user's location timezone, stored as UTC milliseconds, and
 * creates a zero row when none exists. increment builds on it by reading or creating today's row,
 * adding to its amount and writing it back. getTotalAmount sums the amounts over all days for the
 * zikr.
 */
package com.beltero.android.sajde.models.zikr;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;

import app.notify.PrayerManager;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;

@DatabaseTable(tableName = ZikrHistoryEntity.TABLE_NAME)
public class ZikrHistoryEntity {

    public static final String TABLE_NAME = "zikr_history";

    private int     historyId;
    @Deprecated
    private Integer jamaatZikrId;
    private long    zikrDate;
    private Integer zikrId;
    private Long    amount;

    ZikrHistoryEntity() {
    }

    public static ZikrHistoryEntity getHistoryForDate(int zikrId, DateTime dt) {

        // Start of the day in the user's location timezone, expressed in UTC
        BaseDateTime zikrDate = new DateTime(dt, AppUtils.getTimeZoneById(PrayerManager.Companion.getInstance().getLocationSubject().getValue() != null ? PrayerManager.Companion.getInstance().getLocationSubject().getValue().getTimezone(true) : DateTimeZone.UTC.getID())).withTimeAtStartOfDay().withZone(DateTimeZone.UTC);

        ZikrHistoryEntity item = null;
        try {
            RuntimeExceptionDao<ZikrHistoryEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getZikrHistoryRuntimeDao();

            QueryBuilder<ZikrHistoryEntity, Integer> queryBuilder;
            queryBuilder = dao.queryBuilder();
            Where<ZikrHistoryEntity, Integer> where = queryBuilder.where();

            where = where.eq("zikr_date", zikrDate.getMillis());
            where = where.and().eq("zikr_id", zikrId);

            queryBuilder.setWhere(where);
            item = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (item == null) {
            item = new ZikrHistoryEntity(zikrDate.getMillis(), zikrId, 0L);
            App.Companion.getDb().getDatabaseHelper().getZikrHistoryRuntimeDao().create(item);
        }
        return item;
    }

    public static ZikrHistoryEntity increment(int zikrId, int amount) {
        ZikrHistoryEntity item = getHistoryForDate(zikrId, AppUtils.now());

        // The Long amount is unboxed here; rows made by getHistoryForDate start at 0L, so it is
        // set for those.
        item.amount += amount;

        App.Companion.getDb().getDatabaseHelper().getZikrHistoryRuntimeDao().update(item);
        return item;
    }

    @Deprecated
    public Integer getJamaatZikrId() {
        return jamaatZikrId;
    }

    public Long getTodayAmount() {
        return amount;
    }

    /**
     * Runs a raw SQL sum over every dated row of this zikr, not just today's row.
     */
    public Long getTotalAmount() {
        RuntimeExceptionDao<ZikrHistoryEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getZikrHistoryRuntimeDao();
        return dao.queryRawValue("select sum(amount) from " + TABLE_NAME + " where zikr_id = " + this.zikrId);
    }

    public long getZikrDate() {
        return zikrDate;
    }

    public Integer getZikrId() {
        return zikrId;
    }

    /**
     * Only changes the in-memory value; nothing is written until the row is updated through the
     * DAO.
     */
    public void setTodayAmount(Long amount) {
        this.amount = amount;
    }

    public ZikrHistoryEntity(long date, Integer zikrId, Long amount) {
        this.zikrDate = date;
        this.zikrId = zikrId;
        this.amount = amount;
    }
}
