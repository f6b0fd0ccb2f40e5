/*
 * ORMLite entity for the hijri_dates table, which stores hijri dates per country with a day
 * offset. Static helpers compute, look up, format and clear those dates. getHijriDate is the entry
 * point. Without a location, or with a fixed offset preference, it calculates the Umm al-Qura date
 * directly. With the automatic offset it tries the stored date for the day, then the server
 * through ConstantsService. Failing both, it calculates the date using the offset of the latest
 * earlier stored entry. The offset preference is kept under "hijri_offset" with "auto" as the
 * default. Dates travel as yyyy-MM-dd strings, which getHijriFormatted turns into text with Arabic
 * digits.
 */
package com.beltero.android.sajde.models;

import android.content.Context;
import android.content.res.Resources;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.common.util.PreferencesHolder;
import com.beltero.android.sajde.location.ConstantsService;
import com.beltero.android.sajde.models.location.GeoLocationEntity;

import timber.log.Timber;

import app.notify.PrayerManager;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.regex.PatternSyntaxException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

@DatabaseTable(tableName = HijriDateEntity.TABLE_NAME)
public class HijriDateEntity {

  public static final String TABLE_NAME = "hijri_dates";
  public static final String AUTO = "auto";
  /**
   * Choices offered for the offset preference: auto first, then fixed shifts of -2 to 2 days.
   */
  public static String[] hijriOffsetArray = {AUTO, "-2", "-1", "0", "1", "2"};
  private String country;
  private long date;
  private String hijriDate;
  /**
   * Offset in days applied to the calculated hijri date.
   */
  private int offset;
  private int hijriId;

  HijriDateEntity() {

  }

  /**
   * A non-numeric offset string such as auto is logged and treated as 0. If findById gives null,
   * the calculation keeps the calendar's default time zone.
   */
  public static String _calcHijriDate(String geoLocationId,
                                      DateTime today, String offsetString) {
    int offset = 0;
    try {
      offset = Integer.parseInt(offsetString);
    } catch (NumberFormatException nf) {
      Timber.e(nf);
    }
    GeoLocationEntity geoLocation = GeoLocationEntity.findById(geoLocationId);
    return _calcHijriDate(today, geoLocation, offset);
  }

  /**
   * Calculates the Umm al-Qura date of {@code today} shifted by {@code offset} days,
   * in the location's time zone if a location is given.
   *
   * @return the date formatted as yyyy-MM-dd
   */
  private static String _calcHijriDate(DateTime today, GeoLocationEntity geoLocation, int offset) {
    // The shift is applied to the Gregorian instant before conversion; an offset of -1 converts
    // the previous day.
    DateTime date = (today).plusDays(offset);
    UmmalquraCalendar umCalendar = new UmmalquraCalendar();
    umCalendar.setTimeInMillis(date.getMillis());
    if (geoLocation != null)
      umCalendar.setTimeZone(AppUtils.getTimeZoneById(geoLocation.getTimezone(true)).toTimeZone());
    // Calendar months are zero-based, hence the +1. Month and day are zero-padded, so month index
    // 2 with day 7 ends in "-03-07".
    return umCalendar.get(Calendar.YEAR) + "-" +
        (umCalendar.get(Calendar.MONTH) + 1 < 10 ? "0" : "") + (umCalendar.get(Calendar.MONTH) + 1) + "-" +
        (umCalendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + umCalendar.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Looks up the stored hijri date of the selected country for the given day.
   *
   * @return with {@code useCityOnly} the date calculated with the offset of the latest earlier entry,
   * otherwise the stored date of that exact day or null
   */
  public static String getDbOrCalculated(String locationId, DateTime date, boolean useCityOnly) {
    // With no saved location, the plain calculation with offset 0 and the default time zone is
    // returned.
    if (!PrayerManager.Companion.getInstance().hasLocation()) {
      return HijriDateEntity._calcHijriDate(date, null, 0);
    }
    GeoLocationEntity geoLocation = GeoLocationEntity.findById(locationId);
    // An unknown location yields the empty string; getHijriDate's filter treats that as a miss.
    if (geoLocation == null) {
      return "";
    }
    // Midnight in the location's time zone is passed through shiftBackByOffset to UTC; this
    // millisecond value is compared with the date column.
    BaseDateTime startOfDay = AppUtils.shiftBackByOffset(new DateTime(
        date, AppUtils.getTimeZoneById(geoLocation.getTimezone(true)))
        .withTimeAtStartOfDay(), DateTimeZone.UTC);
    HijriDateEntity hijriDateEntity = null;
    try {
      QueryBuilder<HijriDateEntity, Integer> queryBuilder =
          App.Companion.getDb().getDatabaseHelper().getHijriDateRuntimeDao().queryBuilder();
      Where<HijriDateEntity, Integer> where = queryBuilder.where()
          .eq("country_code", PrayerManager.Companion.getInstance().getCountryCode());
      where = useCityOnly ? where.and().lt("date", startOfDay.getMillis()) : where.and().eq("date", startOfDay.getMillis());
      queryBuilder.setWhere(where);
      if (useCityOnly) queryBuilder.orderBy("date", false);
      hijriDateEntity = queryBuilder.queryForFirst(); // null if not found
    } catch (SQLException sqlException) {
      Timber.e(sqlException);
    }

    if (useCityOnly) {
      // Only the found entry's offset is reused; with no earlier entry the offset is 0.
      return HijriDateEntity._calcHijriDate(date, geoLocation, hijriDateEntity != null ? hijriDateEntity.getOffset() : 0);
    }
    return hijriDateEntity != null ? hijriDateEntity.getHijriDate() : null;
  }

  public static String getHijriOffset() {
    // Kept as a string so auto and numeric offsets share one preference.
    return PreferencesHolder.INSTANCE.getPreferences().getString("hijri_offset", AUTO);
  }

  public static String getHijriOffsetLabel(Context context, String hijriOffset) {
    // Only auto is replaced by a localised label; numeric offsets are shown as stored, such as
    // "-1".
    return hijriOffset.equals(AUTO) ? context.getString(R.string.auto) : hijriOffset;
  }

  public static void setHijriOffset(String hijriOffset) {
    PreferencesHolder.INSTANCE.getPreferences().edit().putString("hijri_offset", hijriOffset).apply();
  }

  /**
   * Empties the whole table, for every country; a failure is only logged.
   */
  public static void _deleteHijriDate() {
    ConnectionSource conn = null;
    try {
      conn = (App.Companion.getDb().getDatabaseHelper().getConnectionSource());
      TableUtils.clearTable(conn, HijriDateEntity.class);
    } catch (SQLException ex) {
      Timber.e(ex);
    }
  }

  public static String getHijriFormatted(Context context, String hijriDate, HijriFormat format, DateTime date) {
    try {
      // Only strings with exactly three dash-separated parts are reformatted; anything else is
      // returned unchanged. Parsing the day drops leading zeros ("07" becomes 7), and month "03"
      // picks index 2 of monthNamesArabic.
      String[] parts = hijriDate.split("[-]");
      if (parts.length == 3) {
        Resources res = context.getResources();
        switch (format) {
          case DAY_MONTH_YEAR:
            hijriDate = AppUtils.toArabicDigits(String.valueOf(Integer.parseInt(parts[2])), false) + " "
                + res.getStringArray(R.array.monthNamesArabic)[Integer.parseInt(parts[1]) - 1]
                + AppUtils.localizeComma(",") + " "
                + AppUtils.toArabicDigits(parts[0], false);
            break;
          case DAY_MONTH:
            hijriDate = AppUtils.toArabicDigits(String.valueOf(Integer.parseInt(parts[2])), false) + " "
                + res.getStringArray(R.array.monthNamesArabic)[Integer.parseInt(parts[1]) - 1];
            break;
        }
      }
    } catch (PatternSyntaxException ignored) {
    }
    return hijriDate;
  }

  public String getHijriDate() {
    return hijriDate;
  }

  public HijriDateEntity(String countryCode, long date, String hijriDate, int offset) {
    this.country = countryCode;
    this.date = date;
    this.hijriDate = hijriDate;
    this.offset = offset;
  }

  /**
   * Emits the hijri date of the given day. With the automatic offset the stored and the
   * server dates are tried, falling back to the date calculated with the stored offset.
   */
  public static Single<String> getHijriDate(
      String geoLocationId, DateTime date) {
    // The date is calculated on the calling thread when this method runs; subscribeOn only moves
    // delivery of the finished value.
    if (!PrayerManager.Companion.getInstance().hasLocation()) {
      return
          Single.just(_calcHijriDate(date, null, 0)).onErrorReturnItem("")
              .subscribeOn(Schedulers.io());
    }
    String hijriOffset = getHijriOffset();
    // A fixed offset skips both stored and server dates.
    if (!hijriOffset.equals(AUTO)) {
      return
          Single.just(_calcHijriDate(geoLocationId, date, hijriOffset)).onErrorReturnItem("")
              .subscribeOn(Schedulers.io());
    }

    // Deferred so the exact-day database lookup runs only on subscription. A null result makes
    // Single.just fail, and the error then becomes "".
    final Single<String> hijriDbObservable = Single.defer(
        () -> {
          String result = getDbOrCalculated(geoLocationId, date, false);
          return Single.just(result)
              .subscribeOn(Schedulers.io())
              .observeOn(Schedulers.io());
        });

    // concat subscribes to this only after the database source is done, so the server is contacted
    // only when the database gives no usable date.
    final Single<String> hijriApiObservable = Single.defer(
        () ->
            ConstantsService.INSTANCE.getHijriDate(geoLocationId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    );
    // Computed eagerly on the calling thread and used as the result when neither source gives a
    // non-empty date.
    String cityHijriDate = getDbOrCalculated(geoLocationId, date, true);
    // Each source's errors become "", which the filter drops, so the first non-empty date wins.
    return Single.concat(hijriDbObservable.onErrorReturnItem(""), hijriApiObservable.onErrorReturnItem(""))
        .onErrorReturnItem("")
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .filter(value -> value != null && !value.isEmpty())
        .first(cityHijriDate != null ? cityHijriDate : "")
        .onErrorReturnItem(cityHijriDate != null ? cityHijriDate : "");
  }

  public String getCountryCode() {
    return country;
  }

  public long getDate() {
    return date;
  }

  public int getHijriId() {
    return hijriId;
  }

  public int getOffset() {
    return offset;
  }
}
