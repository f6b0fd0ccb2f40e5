/*
 * Stores one day of prayer times per location and calculation method as a database row, with each
 * time held as epoch milliseconds and the day itself as UTC midnight. insertPrayerTimes turns a
 * fetched PrayerTimes payload into rows inside one transaction, replacing any row for the same
 * location, method and day. The static lookups read those rows back by exact day, by month, or
 * relative to today. Reads and writes share the DAO from App's database helper and the three
 * column-name constants, so the date written on insert must equal, to the millisecond, the date a
 * lookup passes.
 */
package com.beltero.android.sajde.models;

import android.util.SparseArray;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.api.json.PrayerTimeItem;
import com.beltero.android.sajde.api.json.PrayerTimes;
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity;
import com.beltero.android.sajde.models.location.GeoLocationEntity;
import com.beltero.android.sajde.models.location.PrayerCalculationMethodEntity;

import logging.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import app.notify.PrayerManager;
import calculation.AsrMethod;

@DatabaseTable(tableName = PrayerTimeEntity.TABLE_NAME)
public class PrayerTimeEntity {

    public static final String TABLE_NAME = "prayer_times";

    /**
     * The where clauses below filter by these names, so they must match the columns the DAO maps
     * for the location, method and date fields.
     */
    private static final String GEO_LOCATION_ID_COL_NAME = "geo_location_id";
    private static final String METHOD_ID_COL_NAME = "method_id";
    private static final String DATE_COL_NAME = "date";

    private int prayerTimeId;

    private GeoLocationEntity geoLocation;

    private PrayerCalculationMethodEntity method;

    /**
     * UTC time in millisecond(longs) for beginning of date
     */
    private long date;
    private long imsak;
    private long fajr;
    private long shuruq;
    private long dhuhr;
    private long asrStandard;
    private long asrHanafi;
    private long sunset;
    private long maghrib;
    private long isha;
    private long midnight;

    PrayerTimeEntity() {
        // needed by ormlite
    }

    /**
     * Removes every stored day for one location and method pair. A SQLException is logged and
     * swallowed, so callers cannot tell whether rows were removed.
     */
    public static void deletePrayerTimes(String geonameId, int paramsId) {
        try {
            DeleteBuilder<PrayerTimeEntity, Integer> deleteBuilder =
                    App.Companion.getDb()
                            .getDatabaseHelper()
                            .getPrayerTimeRuntimeDao().deleteBuilder();
            deleteBuilder.where().eq(GEO_LOCATION_ID_COL_NAME, geonameId).and().eq(METHOD_ID_COL_NAME, paramsId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            Logger.logException(e);
        }
    }

    /**
     * Returns the month's rows keyed by UTC day of month, so day 1 sits at key 1 and days with no
     * row are simply absent. The range is half-open, from UTC midnight on day 1 up to but not
     * including UTC midnight on the first of the next month; for month 12, plusMonths rolls into
     * January of year + 1. On SQLException the stack trace is printed and an empty array is
     * returned.
     */
    public static SparseArray<PrayerTimeEntity> getMonthlyPrayerTime(String geoLocationId, int prayeMethod, int year, int month) {
        List<PrayerTimeEntity> list = new ArrayList<PrayerTimeEntity>();
        SparseArray sparseArray = new SparseArray<PrayerTimeEntity>();

        DateTime startOfMonUTC = new DateTime(year, month, 1, 0, 0, 0,0, DateTimeZone.UTC);

        DateTime startOfNextMonUTC =
                startOfMonUTC.plusMonths(1);

        try {
            list = App.Companion.getDb()
                    .getDatabaseHelper()
                    .getPrayerTimeRuntimeDao()
                    .queryBuilder()
                    .where()
                    .ge(DATE_COL_NAME, startOfMonUTC.getMillis())
                    .and()
                    .lt(DATE_COL_NAME, startOfNextMonUTC.getMillis())
                    .and()
                    .eq(GEO_LOCATION_ID_COL_NAME, geoLocationId)
                    .and()
                    .eq(METHOD_ID_COL_NAME, prayeMethod)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < list.size(); ++i) {
            // The key is taken in UTC to match how insertPrayerTimes stores date. If two rows
            // share a day, the later one in the list replaces the earlier.
            sparseArray.put(
                    new DateTime(
                        list.get(i).getDate(),
                        DateTimeZone.UTC)
                            .getDayOfMonth(), list.get(i));
        }

        return sparseArray;
    }

    /**
     * Matches the date column by exact equality, so the DateTime must be the same UTC-midnight
     * instant that insertPrayerTimes stored. Returns null when no row matches or when the query
     * throws.
     */
    public static PrayerTimeEntity getPrayerTimeForDate(String geoLocationId, int methodId,
                                                        DateTime location) {
        try {
            PrayerTimeEntity prayerEntity =
                    App.Companion.getDb()
                            .getDatabaseHelper()
                            .getPrayerTimeRuntimeDao()
                            .queryBuilder()
                            .where()
                            .eq(DATE_COL_NAME, location.getMillis())
                            .and()
                            .eq(GEO_LOCATION_ID_COL_NAME, geoLocationId)
                            .and()
                            .eq(METHOD_ID_COL_NAME, methodId)
                            .queryForFirst();
            return prayerEntity;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like the two helpers below, this finds a row only if the AppUtils start-of-day value equals
     * the stored date in milliseconds.
     */
    public static PrayerTimeEntity getTodaysPrayerTime(String geoLocationId, int methodId) {
        return getPrayerTimeForDate(geoLocationId, methodId, AppUtils.getStartOfToday());
    }

    public static PrayerTimeEntity getTomorrowsPrayerTime(String geoLocationId, int methodId) {
        return getPrayerTimeForDate(geoLocationId, methodId, AppUtils.getStartOfTomorrow());
    }

    public static PrayerTimeEntity getYesterdaysPrayerTime(String geoLocationId, int methodId) {
        return getPrayerTimeForDate(geoLocationId, methodId, AppUtils.getStartOfYesterday());
    }

    /**
     * Returns true without touching the database when there is nothing to insert. Throws
     * NullPointerException before any write when the location and method pair has no relation row.
     * Otherwise all items are written in one transaction, and a SQLException from it is logged and
     * gives false.
     */
    public static boolean insertPrayerTimes(PrayerTimes prayerTimes) {
        if (prayerTimes == null || prayerTimes.getPayload() == null || prayerTimes.getPayload().length == 0)
            return true;

        final GeoLocationCalcMethodRelEntity geoLocationCalcMethodRel =
                GeoLocationCalcMethodRelEntity.findById(prayerTimes.getGeonameId(), prayerTimes.getParamsId());

        if (geoLocationCalcMethodRel == null) {
            throw new NullPointerException("geoLocationCalcMethodRel = null");
        }

        final DateTime startTs = new DateTime();

        boolean result = false;
        try {
            result = TransactionManager.callInTransaction(App.Companion.getDb()
                    .getDatabaseHelper().getConnectionSource(), new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    GeoLocationEntity geoLocation = geoLocationCalcMethodRel.getGeoLocation();
                    // The ISO parser keeps each time string's own offset, so getMillis yields the
                    // absolute instant regardless of geoDateTimeZone.
                    final DateTimeFormatter dateParser = ISODateTimeFormat.dateTimeParser();// with timezone
                    final DateTimeZone geoDateTimeZone = AppUtils.getTimeZoneById(geoLocation.getTimezone(true));
                    final DateTimeFormatter DATE_FORMATTER_IN_TZ =
                            DateTimeFormat.forPattern("yyyy-MM-dd")
                                    .withZone(geoDateTimeZone);
                    final PrayerTimeItem[] prayerTimeItems = prayerTimes.getPayload();
                    final int prayerTimesSize = prayerTimeItems.length;

                    RuntimeExceptionDao<PrayerTimeEntity, Integer> prayerTimeDao =
                            App.Companion.getDb()
                                    .getDatabaseHelper()
                                    .getPrayerTimeRuntimeDao();

                    final int totalDaysToProcess = prayerTimeItems.length;
                    PrayerTimeItem prayerTimeItem;

                    for (int i = 0; i < totalDaysToProcess; ++i) {
                        prayerTimeItem = prayerTimeItems[i];
                        try {
                            // parseLocalDateTime drops the formatter's zone, and toDateTime(UTC)
                            // pins the calendar day to UTC midnight. An item for day 5 is
                            // therefore stored at UTC midnight of day 5 whatever the location's
                            // zone, which matches the UTC keys in getMonthlyPrayerTime.
                            DateTime prayerDate = DATE_FORMATTER_IN_TZ.parseLocalDateTime(prayerTimeItem.getDate())
                                    .toDateTime(DateTimeZone.UTC);//UTC
                            DeleteBuilder<PrayerTimeEntity, Integer> deleteBuilder =
                                    App.Companion.getDb()
                                            .getDatabaseHelper()
                                            .getPrayerTimeRuntimeDao().deleteBuilder();

                            // replace any existing row for the same location, method and day
                            deleteBuilder.where()
                                    .eq(GEO_LOCATION_ID_COL_NAME, prayerTimes.getGeonameId())
                                    .and()
                                    .eq(METHOD_ID_COL_NAME, prayerTimes.getParamsId())
                                    .and()
                                    .eq(DATE_COL_NAME, prayerDate.getMillis());
                            deleteBuilder.delete();

                            // Both entity references come from the relation row looked up before
                            // the transaction. The eleven times are parsed inline, so a malformed
                            // time string throws and reaches the catch below.
                            prayerTimeDao
                                    .create(new PrayerTimeEntity(
                                                    geoLocationCalcMethodRel.getGeoLocation(),
                                                    geoLocationCalcMethodRel.getCalculationMethod(),
                                                    prayerDate.getMillis(),
                                                    dateParser.parseDateTime(prayerTimeItem.getImsak()).getMillis(),
                                                    dateParser.parseDateTime(prayerTimeItem.getFajr()).getMillis(),
                                                    dateParser.parseDateTime(prayerTimeItem.getShuruq()).getMillis(),
                                                    dateParser.parseDateTime(prayerTimeItem.getDhuhr()).getMillis(),
                                                    dateParser.parseDateTime(prayerTimeItem.getAsrStandard()).getMillis(),
                                                    dateParser.parseDateTime(prayerTimeItem.getAsrHanafi()).getMillis(),
                                                    dateParser.parseDateTime(prayerTimeItem.getSunset()).getMillis(),
                                                    dateParser.parseDateTime(prayerTimeItem.getMaghrib()).getMillis(),
                                                    dateParser.parseDateTime(prayerTimeItem.getIsha()).getMillis(),
                                                    dateParser.parseDateTime(prayerTimeItem.getMidnight()).getMillis()
                            )
                            );
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Throwing makes callInTransaction roll back, so items before the
                            // failing one are not stored and no old row is lost.
                            throw ex;
                        }
                    }

                    // Reached only when every item was written, which lets the transaction commit.
                    return true;
                }
            });
        } catch (SQLException e) {
            Logger.logException(e);
            result = false;
        }

        long endTs = new DateTime().getMillis();
        startTs.getMillis();

        return result;
    }

    /**
     * Chooses between the two stored Asr times using the app-wide setting from PrayerManager. A
     * key equal to STANDARD's key, ignoring case, returns asrStandard; any other key returns
     * asrHanafi.
     */
    public long getAsr() {
        String calcMethod =
                PrayerManager.Companion.getInstance().getAsrMethod().getKey()
                        .toLowerCase();

        return (calcMethod.equals(AsrMethod.STANDARD.getKey().toLowerCase()) ? getAsrStandard() : getAsrHanafi());
    }

    /**
     * Used by insertPrayerTimes. prayerTimeId is not set here.
     */
    public PrayerTimeEntity(GeoLocationEntity geoLocation, PrayerCalculationMethodEntity method, long date, long imsak, long fajr, long shuruq, long dhuhr, long asrStandard, long asrHanafi, long sunset, long maghrib, long isha, long midnight) {
        this.geoLocation = geoLocation;
        this.method = method;
        this.date = date;
        this.imsak = imsak;
        this.fajr = fajr;
        this.shuruq = shuruq;
        this.dhuhr = dhuhr;
        this.asrStandard = asrStandard;
        this.asrHanafi = asrHanafi;
        this.sunset = sunset;
        this.maghrib = maghrib;
        this.isha = isha;
        this.midnight = midnight;
    }

    public long getAsrHanafi() {
        return asrHanafi;
    }

    public long getAsrStandard() {
        return asrStandard;
    }

    public long getDate() {
        return date;
    }

    public long getDhuhr() {
        return dhuhr;
    }

    public long getFajr() {
        return fajr;
    }

    public GeoLocationEntity getGeoLocation() {
        return geoLocation;
    }

    public long getImsak() {
        return imsak;
    }

    public long getIsha() {
        return isha;
    }

    public long getMaghrib() {
        return maghrib;
    }

    public PrayerCalculationMethodEntity getMethod() {
        return method;
    }

    public long getMidnight() {
        return midnight;
    }

    public int getPrayerTimeId() {
        return prayerTimeId;
    }

    public long getShuruq() {
        return shuruq;
    }

    public long getSunset() {
        return sunset;
    }
}
