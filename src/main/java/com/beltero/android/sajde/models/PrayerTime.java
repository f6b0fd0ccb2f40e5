package com.beltero.android.sajde.models;

import android.util.SparseArray;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.api.json.PrayerTimeItem;
import com.beltero.android.sajde.api.json.PrayerTimes;
import com.beltero.android.sajde.models.location.GeoLocation;
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRel;
import com.beltero.android.sajde.models.location.PrayerCalculationMethod;
import com.beltero.android.sajde.settings.LocationHolder;
import com.beltero.android.sajde.settings.types.AsrMethod;
import com.beltero.android.sajde.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import q.a.a;

/**
 * One row per location, calculation method and day. Each prayer field is an instant in epoch
 * milliseconds.
 */
@DatabaseTable(tableName = PrayerTime.TABLE_NAME)
public class PrayerTime {
  /** Name of the prayerTimes table in the database. */
  public static final String TABLE_NAME = "prayer_times";
  
  private int prayerTimeId;
  
  private GeoLocation geoLocation;
  
  private PrayerCalculationMethod method;
  
  /**
   * Day key: the payload's yyyy-MM-dd placed at 00:00 UTC. Lookups must pass millis in exactly
   * this form.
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
  
  /** Needed for ORMLite, should never be called in code */
  PrayerTime() {}
  
  /**
   * Create a new PrayerTime object.
   */
  public PrayerTime(GeoLocation geoLocation, PrayerCalculationMethod method, long date,
      long imsak, long fajr,
      long shuruq, long dhuhr, long asrStandard, long asrHanafi, long sunset, long maghrib,
      long isha, long midnight) {
    super();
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
  
  public GeoLocation getGeoLocation() {
    return geoLocation;
  }
  
  public PrayerCalculationMethod getMethod() {
    return method;
  }
  
  public long getDate() {
    return date;
  }
  
  
  public long getImsak() {
    return imsak;
  }
  
  public long getFajr() {
    return fajr;
  }
  
  public long getShuruq() {
    return shuruq;
  }
  
  public long getDhuhr() {
    return dhuhr;
  }
  
  /**
   * Gets the time for Asr.
   * @return asrStandard when the Asr method is "standard", asrHanafi otherwise
   */
  public long getAsr() {
    // Keys are compared case-insensitively. Any method other than standard yields the Hanafi time.
    return LocationHolder.Companion.getInstance().getAsrMethod().getKey().toLowerCase().equals(
        AsrMethod.STANDARD.getKey().toLowerCase()) ? getAsrStandard() : getAsrHanafi();
  }
  
  public long getAsrStandard() {
    return asrStandard;
  }
  
  public long getAsrHanafi() {
    return asrHanafi;
  }
  
  public long getSunset() {
    return sunset;
  }
  
  public long getMaghrib() {
    return maghrib;
  }
  
  public long getIsha() {
    return isha;
  }
  
  public long getMidnight() {
    return midnight;
  }
  
  public int getPrayerTimeId() {
    return prayerTimeId;
  }
  
  /*
   * Calculation methods.
   */
  /**
   * Inserts a list of prayer times into the database based on the location.
   * @param jsonObject with the geo-location-ID and calculation-method-ID set
   * @return true when the prayer times were successfully inserted
   */
  public static boolean insertPrayerTimes(final PrayerTimes jsonObject) {
    // An empty or missing payload counts as success.
    if (jsonObject == null || jsonObject.getPayload() == null
        || jsonObject.getPayload().length == 0) {
      return true;
    }
    
    // look up the location and calculation method the payload belongs to
    final GeoLocationCalcMethodRel rel =
        GeoLocationCalcMethodRel.findById(jsonObject.getGeonameId(),
            jsonObject.getParamsId());
    // Thrown before the transaction starts, so nothing is deleted or written.
    if (rel == null) throw new NullPointerException("geoLocationCalcMethodRel = null");
    
    DateTime now = new DateTime();
    
    boolean result = false;
    try {
      // Only an exception escaping call() rolls back. The loop below rethrows its exceptions,
      // so a failure rolls back every item processed before it.
      result = TransactionManager.callInTransaction(App.instance
          .getDatabaseHelper().getConnectionSource(), new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
          GeoLocation geoLocation = rel.getGeoLocation();
          
          // Prayer fields are full ISO date-times, and each is stored as the instant it names.
          DateTimeFormatter dtFrmt = ISODateTimeFormat.dateTimeParser();
          DateTimeZone zone = AppUtils.getTimeZone(geoLocation.getTimezone(true));
          DateTimeFormatter formatter =
              DateTimeFormat.forPattern("yyyy-MM-dd").withZone(zone);
          
          PrayerTimeItem[] prayerTimes = jsonObject.getPayload();
          int nTimes = prayerTimes.length;
          
          for (PrayerTimeItem time : prayerTimes) {
            DateTime dateTime;
            try {
              // A day string becomes 00:00 UTC of that date, the form matched by
              // getPrayerTimeForDate and getMonthlyPrayerTime.
              dateTime =
                  formatter.parseLocalDateTime(time.getDate()).toDateTime(
                      DateTimeZone.UTC);
              
              // Deleting before creating keeps at most one row per location, method and day when a
              // day arrives again.
              DeleteBuilder<PrayerTime, Integer> db = App.instance.getDatabaseHelper().getPrayerTimeRuntimeDao()
                  .deleteBuilder();
              db.where().eq("geo_location_id", jsonObject.getGeonameId()).and().eq("method_id", jsonObject.getParamsId()).and()
                  .eq("date", dateTime.getMillis());
              db.delete();
              
              App.instance.getDatabaseHelper().getPrayerTimeRuntimeDao().create(
                          new PrayerTime(
                              rel.getGeoLocation(),
                              rel.getCalculationMethod(),
                              dateTime.getMillis(),
                              dtFrmt.parseDateTime(time.getImsak())
                                  .getMillis(),
                              dtFrmt.parseDateTime(time.getFajr())
                                  .getMillis(),
                              dtFrmt.parseDateTime(time.getShuruq())
                                  .getMillis(),
                              dtFrmt.parseDateTime(time.getDhuhr())
                                  .getMillis(),
                              dtFrmt.parseDateTime(time.getAsrStandard())
                                  .getMillis(),
                              dtFrmt.parseDateTime(time.getAsrHanafi())
                                  .getMillis(),
                              dtFrmt.parseDateTime(time.getSunset())
                                  .getMillis(),
                              dtFrmt.parseDateTime(time.getMaghrib())
                                  .getMillis(),
                              dtFrmt.parseDateTime(time.getIsha())
                                  .getMillis(),
                              dtFrmt.parseDateTime(time.getMidnight())
                                  .getMillis()));
            } catch (Exception e) {
              // Any parse or database error stops the loop, and the method reports false.
              e.printStackTrace();
              throw e;
            }
          }
          
          return true;
        }
      });
    } catch (SQLException e) {
      // result stays false when the transaction throws.
      a.a(e);
    }
    
    long elapsed = new DateTime().getMillis() - now.getMillis();
    
    return result;
  }
  
  /**
   * Gets today's prayer time.
   * @param geoLocationId the Geo-location ID to get the prayer time for
   * @param calcMethod the PK of the calculation method to get the prayer time for
   */
  public static PrayerTime getTodaysPrayerTime(String geoLocationId, int calcMethod) {
    DateTime today = AppUtils.today();
    return getPrayerTimeForDate(geoLocationId, calcMethod, today);
  }
  
  /**
   * Gets yesterday's prayer time.
   * @param geoLocationId the Geo-location ID to get the prayer time for
   * @param calcMethod the PK of the calculation method to get the prayer time for
   */
  public static PrayerTime getYesterdaysPrayerTime(String geoLocationId, int calcMethod) {
    DateTime yesterday = AppUtils.yesterday();
    return getPrayerTimeForDate(geoLocationId, calcMethod, yesterday);
  }
  
  /**
   * Gets tomorrow's prayer time.
   * @param geoLocationId the Geo-location ID to get the prayer time for
   * @param calcMethod the PK of the calculation method to get the prayer time for
   */
  public static PrayerTime getTomorrowsPrayerTime(String geoLocationId, int calcMethod) {
    DateTime tomorrow = AppUtils.tomorrow();
    return getPrayerTimeForDate(geoLocationId, calcMethod, tomorrow);
  }
  
  /**
   * Returns null when no row matches or the query fails. date must equal the stored day key, 00:00
   * UTC of the day.
   */
  public static PrayerTime getPrayerTimeForDate(String geoLocationId, int calcMethod,
      DateTime date) {
    PrayerTime result = null;
    try {
      QueryBuilder<PrayerTime, Integer> pt =
          App.instance.getDatabaseHelper().getPrayerTimeRuntimeDao().queryBuilder();
      result =
          pt.where().eq("date", date.getMillis()).and()
              .eq("geo_location_id", geoLocationId)
              .and().eq("method_id", calcMethod).queryForFirst();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      App.instance.releaseDatabaseHelper();
    }
    
    return result;
  }
  
  /**
   * Gets monthly prayer times, without returning objects for days that don't have any prayer
   * times stored.
   * @param geoLocationId the geo-location ID of the prayer time
   * @param calcMethod the calculation method of the prayer time
   * @param year the year of the prayer times
   * @param month the month of the prayer times
   * @return map of prayer times (where each day has its corresponding prayer time as value)
   */
  public static SparseArray<PrayerTime> getMonthlyPrayerTime(String geoLocationId,
      int calcMethod, int year, int month) {
    List<PrayerTime> prayerTimes = new ArrayList<>();
    SparseArray<PrayerTime> result = new SparseArray<>();
    
    // Covers [first of month, first of next month) in UTC to match the day keys. month is 1-based,
    // and month 12 rolls into the next year through plusMonths.
    DateTime today =
        new DateTime(year, month, 1, 0, 0, 0, 0, DateTimeZone.UTC);
    DateTime tomorrow = today.plusMonths(1);
    
    try {
      QueryBuilder<PrayerTime, Integer> pt =
          App.instance.getDatabaseHelper().getPrayerTimeRuntimeDao().queryBuilder();
      prayerTimes =
          pt.where()
              .ge("date", today.getMillis()).and()
              .lt("date", tomorrow.getMillis()).and()
              .eq("geo_location_id", geoLocationId).and()
              .eq("method_id", calcMethod).query();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      App.instance.releaseDatabaseHelper();
    }
    
    // add prayer times to sparse array based on day of month
    for (int i = 0; i < prayerTimes.size(); i++) {
      // Read in UTC so the day of month matches the stored day key.
      DateTime date = new DateTime(prayerTimes.get(i).getDate(), DateTimeZone.UTC);
      // Keys are day of month, 1..31. Days without stored times are absent, not null entries.
      result.put(date.getDayOfMonth(), prayerTimes.get(i));
    }
    
    return result;
  }
  
  /**
   * Deletes the prayer times stored for the given location and calculation method.
   */
  public static void deletePrayerTimes(String geoId, int paramsId) {
    // Removes every stored day for this location and method pair.
    try {
      DeleteBuilder<PrayerTime, Integer> db = App.instance.getDatabaseHelper().getPrayerTimeRuntimeDao()
          .deleteBuilder();
      db.where().eq("geo_location_id", geoId).and().eq("method_id",
          paramsId);
      db.delete();
    } catch (SQLException e) {
      a.a(e);
    }
  }
}
