/*
 * Keeps per-day amounts for a zikr (table zikr_history), one row per zikr id and start of day.
 * getHistoryForDate finds or creates the row for the day that contains a given time in the current
 * location's time zone; increment adds to that row and writes it back, and getTotalAmount sums the
 * amounts of all days.
 */
package com.beltero.android.sajde.models.zikr;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.location.LocationHolder;
import com.beltero.android.sajde.models.location.GeoLocation;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;

@DatabaseTable(tableName = ZikrHistory.TABLE_NAME)
public class ZikrHistory {

    public static final String TABLE_NAME = "zikr_history";
    /**----------------------- DB fields ------------------------*/

    private int historyId;

    /**
     * UTC epoch millis of the start of the local day; together with zikrId it is the lookup key of
     * a row.
     */
    private long zikrDate;

    private Integer zikrId;

    @Deprecated
    private Integer jamaatZikrId;

    private Long amount;

    ZikrHistory() {
    }

    public ZikrHistory(final long timestamp, final Integer zikrId, final Long amount) {
        this.zikrDate = timestamp;
        this.zikrId = zikrId;
        this.amount = amount;
    }

    public static ZikrHistory getHistoryForDate(int zikrId, DateTime date) {
        // Uses the current location's time zone, or UTC when no location is known; which day a
        // time falls in depends on this.
        DateTimeZone locationTz = AppUtils.getTimeZone(((LocationHolder) LocationHolder.Companion.getInstance()).getLocationData().getValue() != null ? ((GeoLocation) ((LocationHolder) LocationHolder.Companion.getInstance()).getLocationData().getValue()).getTimezone(true) : DateTimeZone.UTC.getID());
        // E.g. in a UTC+3 zone, 02:00 local becomes 00:00 local, stored as 21:00 UTC of the
        // previous day.
        BaseDateTime todayMorning = AppUtils.convertZone(new DateTime(date, locationTz).withTimeAtStartOfDay(), DateTimeZone.UTC);

        ZikrHistory history = null;
        try {
            QueryBuilder<ZikrHistory, Integer> queryBuilder = App.Companion.getDatabaseHelper().getZikrHistoryRuntimeDao().queryBuilder();
            queryBuilder.setWhere(queryBuilder.where().eq("zikr_date", todayMorning.getMillis()).and().eq("zikr_id", zikrId));
            history = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // A missing row, or a failed lookup, creates a row with amount 0, so callers always
        // receive a row.
        if (history == null) {
            history = new ZikrHistory(todayMorning.getMillis(), zikrId, 0L);
            App.Companion.getDatabaseHelper().getZikrHistoryRuntimeDao().create(history);
        }

        return history;
    }

    /**
     * Adds amount to today's row and saves it; a negative amount lowers the count and 0 only makes
     * sure the row exists.
     */
    public static ZikrHistory increment(int zikrId, int amount) {
        ZikrHistory history = getHistoryForDate(zikrId, AppUtils.toDateTime(AppUtils.now()));

        history.amount = history.amount + amount;
        App.Companion.getDatabaseHelper().getZikrHistoryRuntimeDao().update(history);
        return history;
    }

    @Deprecated
    public Integer getJamaatZikrId() {
        return jamaatZikrId;
    }

    public Long getTodayAmount() {
        return amount;
    }

    /**
     * Sums the amount of every date for this zikr id, not only this row; null is returned through
     * the raw query result when no rows match.
     */
    public Long getTotalAmount() {
        String f = "select sum(amount) from zikr_history where zikr_id = " + zikrId;
        Long amount = App.Companion.getDatabaseHelper().getZikrHistoryRuntimeDao().queryRawValue(f);
        return amount;
    }

    public long getZikrDate() {
        return zikrDate;
    }

    public Integer getZikrId() {
        return zikrId;
    }

    /**----------------------- Setters ------------------------*/

    public void setTodayAmount(Long amount) {
        this.amount = amount;
    }
}
