package com.beltero.android.sajde.models;

import android.content.Context;
import android.content.res.Resources;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.models.location.GeoLocation;
import com.beltero.android.sajde.settings.LocationHolder;
import com.beltero.android.sajde.settings.AppSettings;
import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.location.LocationService;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.regex.PatternSyntaxException;

import l.b.p_2;
import l.b.r;
import l.b.u.f_2;
import l.b.y.a;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@DatabaseTable(tableName = HijriDate.TABLE_NAME)
public class HijriDate {
  
  /** Name of the Hijri dates table. */
  public static final String TABLE_NAME = "hijri_dates";
  
  public static final String AUTO = "auto";
  /**
   * Allowed values of the "hijri_offset" preference. Every entry except "auto" parses as a
   * whole-day offset.
   */
  public static String[] hijriOffsetArray = {"auto", "-2", "-1", "0", "1", "2"};
  
  /** Id of the Hijri date entry. */
  private int hijriId;
  
  /** The country code this Hijri date applies to. */
  private String country;
  
  /** Date, in epoch milliseconds. */
  private long date;
  
  /** Hijri date, as a yyyy-mm-dd string. */
  private String hijriDate;
  
  /**
   * Days added to the instant before conversion when this row's offset is used for the next-day
   * calculation.
   */
  private int offset;
  
  /** Ormlite needs a non-private constructor */
  HijriDate() {}
  
  public HijriDate(String country, long date, String hijriDate, int offset) {
    this.country = country;
    this.date = date;
    this.hijriDate = hijriDate;
    this.offset = offset;
  }
  
  public String getCountryCode() {
    return country;
  }
  
  public long getDate() {
    return date;
  }
  
  public String getHijriDate() {
    return hijriDate;
  }
  
  public int getHijriId() {
    return hijriId;
  }
  
  public int getOffset() {
    return offset;
  }
  
  // calculation methods
  /**
   * Get Hijri date string
   * @param geoId the geoname ID used for the calculation
   * @param currentTime the local date and time for which we want the Hijri date
   * @return source emitting the Hijri date in the format: yyyy-mm-dd
   */
  public static p_2<String> getHijriDate(String geoId, DateTime currentTime) {
    // Last fallback passed to the chain when expTomorrowHijriDate is null.
    String result = "";
    // Without a set location, the code below emits a plain calculated date with no location zone
    // and offset 0.
    if (LocationHolder.Companion.getInstance().isLocationSet()) {
      String hijriOffset = getHijriOffset();
      
      // in auto mode the stored date and the date from the location service are combined,
      // falling back to the calculated date
      if (hijriOffset.equals(AUTO)) {
        p_2 obsLocalHijriDate = p_2.a((Callable) ((Callable<r>) () ->
            p_2.b(getDbOrCalculated(geoId, currentTime, false))
                .b(a.b())
                .a(a.b())));
        
        p_2 obsLocalHijriDateOnline = p_2.a((Callable) ((Callable<r>) () ->
            LocationService.Companion.getHijriDateAsync(geoId, currentTime)
                .b(a.b())
                .a(a.b())));
        
        // Runs at once on the calling thread and reads the database. In tomorrow mode
        // getDbOrCalculated always returns a calculated string.
        String expTomorrowHijriDate = getDbOrCalculated(geoId, currentTime, true);
        
        return p_2.a(obsLocalHijriDate.a(""), obsLocalHijriDateOnline.a(""))
            .a("")
            .b(a.b())
            .a(a.b())
            .a((f_2<String>) hijriDate -> hijriDate != null && !hijriDate.isEmpty())
            .b(expTomorrowHijriDate != null ? expTomorrowHijriDate : "")
            .a(expTomorrowHijriDate != null ? expTomorrowHijriDate : result);
      } else {
        // if auto is not set, return the date calculated with the offset
        return p_2.b(_calcHijriDate(geoId, currentTime, hijriOffset))
            .a("")
            .b(a.b());
      }
    }
    
    return p_2.b(_calcHijriDate(currentTime, null, 0))
        .a("")
        .b(a.b());
  }
  
  /**
   * With tomorrow false, returns the stored date for this country and today's key, or null if none
   * is stored. With tomorrow true, always returns a calculated date. That date is shifted by the
   * offset of the most recent stored row dated before today, or by 0 if there is none.
   */
  public static String getDbOrCalculated(String geoId, DateTime currentTime,
      boolean tomorrow) {
    if (LocationHolder.Companion.getInstance().isLocationSet()) {
      // geoId must resolve to a stored location, because loc is dereferenced without a check.
      GeoLocation loc = GeoLocation.findById(geoId);
      // Start of the local day at the location, carried into UTC by AppUtils.retainFieldsInZone.
      // The result is the millisecond key compared with the date column.
      DateTime today = new DateTime(currentTime,
          AppUtils.getTimeZone(loc.getTimezone(true))).withTimeAtStartOfDay();
      today = AppUtils.retainFieldsInZone(today, DateTimeZone.UTC);
      
      HijriDate hijriDate = null;
      
      try {
        QueryBuilder<HijriDate, Integer> qb =
            App.instance.getDatabaseHelper().getHijriDateRuntimeDao().queryBuilder();
        Where<HijriDate, Integer> where = qb.where().eq("country_code",
            LocationHolder.Companion.getInstance().getCountryCode());
        if (tomorrow) {
          where = where.and().lt("date", today.getMillis());
          qb.orderBy("date", false);
        } else {
          where = where.and().eq("date", today.getMillis());
        }
        qb.setWhere(where);
        // Returns null when no row matches. Both branches below handle that.
        hijriDate = qb.queryForFirst();
      } catch (SQLException e) {
        // hijriDate stays null here. Today's lookup then returns null and the next-day calculation
        // uses offset 0.
        e.printStackTrace();
      } finally {
        // Released on every path, including after an exception.
        App.instance.releaseDatabaseHelper();
      }
      
      String hijriDateString = null;
      
      if (tomorrow) {
        int offset = hijriDate != null ? hijriDate.getOffset() : 0;
        hijriDateString = _calcHijriDate(currentTime, loc, offset);
      } else if (hijriDate != null) {
        hijriDateString = hijriDate.getHijriDate();
      }
      
      return hijriDateString;
    }
    
    return _calcHijriDate(currentTime, null, 0);
  }
  
  private static String _calcHijriDate(DateTime currentTime, GeoLocation loc,
      int offset) {
    String result;
    // Shifts the Gregorian instant by whole days before conversion. Offset 1 yields the Hijri date
    // of the following day.
    DateTime hd = currentTime.plusDays(offset);
    UmmalquraCalendar cal = new UmmalquraCalendar();
    cal.setTimeInMillis(hd.getMillis());
    
    /*
     * Result is a String in the format: "1339-07-11" (yyyy-mm-dd)
     */
    if (loc != null) {
      // Setting the zone keeps the instant and recomputes the fields, so the fields read below are
      // in the location's zone.
      cal.setTimeZone(AppUtils.getTimeZone(loc.getTimezone(true)).toTimeZone());
    }
    result = "" + cal.get(Calendar.YEAR);
    result += "-";
    // Calendar.MONTH is 0-based, hence the +1. Month and day are zero-padded and the year is not,
    // so month index 6 and day 9 give "-07-09".
    result += (cal.get(Calendar.MONTH) + 1 < 10) ? "0" : "";
    result += (cal.get(Calendar.MONTH) + 1);
    result += "-";
    result += (cal.get(Calendar.DAY_OF_MONTH) < 10) ? "0" : "";
    result += cal.get(Calendar.DAY_OF_MONTH);
    
    return result;
  }
  
  /**
   * A null or non-numeric offset, including "auto", falls back to 0.
   */
  public static String _calcHijriDate(String geoId, DateTime currentTime,
      String hijriOffset) {
    int offset = 0;
    try {
      offset = Integer.parseInt(hijriOffset);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return _calcHijriDate(currentTime, GeoLocation.findById(geoId), offset);
  }
  
  /**
   * Expects a yyyy-mm-dd string. Input that does not split into exactly three parts is returned
   * unchanged. Non-numeric parts or a month outside 1..12 throw out of this method, because only
   * PatternSyntaxException is caught.
   */
  public static String getHijriFormatted(Context context, String gregorianDate,
      HijriFormat format, DateTime currentTime) {
    String result = gregorianDate;
    
    /*
     * Expects a String in the format: yyyy-mm-dd
     */
    try {
      String[] tokens = result.split("[-]");
      if (tokens.length == 3) {
        Resources resources = context.getResources();
        // Any other format value returns the input unchanged.
        switch (format) {
          case DAY_MONTH_YEAR:
            // For "1445-09-01": parseInt drops the leading zero, so the day is "1". Month 9 picks
            // index 8 of monthNamesArabic, and the year is localized as given.
            result =
                AppUtils.localizeNumber("" + Integer.parseInt(tokens[2]), false)
                    + " "
                    + resources.getStringArray(R.array.monthNamesArabic)[
                    Integer.parseInt(tokens[1]) - 1]
                    + AppUtils.localizeText(",")
                    + " "
                    + AppUtils.localizeNumber(tokens[0], false);
            break;
          case DAY_MONTH:
            result =
                AppUtils.localizeNumber("" + Integer.parseInt(tokens[2]), false)
                    + " "
                    + resources.getStringArray(R.array.monthNamesArabic)[
                    Integer.parseInt(tokens[1]) - 1];
            break;
        }
      }
    } catch (PatternSyntaxException e) {
    }
    return result;
  }
  
  /**
   * Defaults to AUTO when the preference was never set.
   */
  public static String getHijriOffset() {
    return AppSettings.Companion.getPreferences().getString("hijri_offset", AUTO);
  }
  
  public static String getHijriOffsetLabel(Context context, String hijriOffset) {
    String result;
    if (hijriOffset.equals(AUTO)) {
      result = context.getString(R.string.auto);
    } else {
      result = hijriOffset;
    }
    
    return result;
  }
  
  public static void setHijriOffset(String hijriOffset) {
    // apply() updates the in-memory preferences immediately and writes to disk in the background.
    AppSettings.Companion.getPreferences().edit().putString("hijri_offset", hijriOffset).apply();
  }
  
  public static void _deleteHijriDate() {
    try {
      // Removes stored Hijri dates for every country. The table itself remains.
      TableUtils.clearTable(
          App.instance.getDatabaseHelper().getConnectionSource(),
          HijriDate.class);
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      App.instance.releaseDatabaseHelper();
    }
  }
}
