package com.beltero.android.sajde;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.JobIntentService;

import app.notify.PrayerManager;

import com.beltero.android.sajde.api.PrayerTimesRemoteService;
import com.beltero.android.sajde.models.City;
import com.beltero.android.sajde.models.PrayerTimeEntity;
import com.beltero.android.sajde.models.location.GeoLocationEntity;
import com.beltero.android.sajde.services.FetchDataService;
import com.beltero.android.sajde.widgets.WidgetUpdateReceiver;

import java.sql.SQLException;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;

/**
 * Started service that keeps the daltara alarm, the daily prayer-times update alarm and the midnight
 * widget alarm scheduled. Every start returns START_STICKY, so the system may restart it with a
 * null intent.
 */
public class TimeManagerService extends Service {
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    Resources resources;
    IBinder binder;
    private AlarmManager alarmManager;
    /**
     * These flags live on the service instance, so a start without the matching extra keeps the
     * value from an earlier start.
     */
    boolean noProgressDialog = true;
    boolean timeChanged = false;

    @Override//Service
    public IBinder onBind(final Intent intent) { return binder; }

    @Override//Service
    public void onDestroy() {
        super.onDestroy();
    }

    @Override//Service
    public void onCreate() {
        preferences = PreferenceManager.getDefaultSharedPreferences(App.appContext);
        resources = getResources();
    }

    @Override//Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // nothing to do until the preferences have been shown
        if(!preferences.contains(getString(R.string.haveShownPrefencesVar))) {
            // Until the preferences have been shown, nothing is fetched or scheduled, but the
            // service still stays sticky.
            return Service.START_STICKY;
        }
        // start the fetch service unless this call came from it
        if(intent == null || (intent != null && !intent.hasExtra("FETCH_SERVICE_CALLED"))
                || (intent != null && intent.hasExtra("FETCH_SERVICE_CALLED") && !intent.getBooleanExtra("FETCH_SERVICE_CALLED", false))
        ) {
            // The condition amounts to: the intent is null, or FETCH_SERVICE_CALLED is missing or
            // false. A start from FetchDataService that sets it to true does not start that
            // service again.
            startService(new Intent(this, FetchDataService.class));
        }

        processIntent(intent);

        return Service.START_STICKY;
    }

    private void processIntent(Intent intent) {
        if(intent != null && intent.hasExtra("NO_PROGRESS_DIALOG"))
            noProgressDialog = intent.getBooleanExtra("NO_PROGRESS_DIALOG", true);
        if(intent != null && intent.hasExtra("TIME_CHANGED"))
            timeChanged = intent.getBooleanExtra("TIME_CHANGED", false);

        // if called from AlarmManager as a repeating task to update prayer times, simply make the update
        if(intent != null && intent.getAction() != null && intent.getAction().equals(PRAYER_TIMES_UPDATE)) {
            // This is the daily alarm from schedulePrayerTimesUpdate. It only extends the stored
            // data and reschedules nothing.
            requestPrayerTimesAfterLast(City.getCurrentCityId());
        } else {

            // check if we need to update prayer times
            PrayerTimeEntity dt = PrayerTimeEntity.getTodaysPrayerTime(locationId(), methodId());
            DateTime now = AppUtils.now();

            // schedule daltara alarm for next upcoming prayer
            if(dt != null && noProgressDialog)
                scheduleNextPrayer();

            if (dt == null) { // prayer times do not exist in DB: nothing is loaded
                // Example: on 2024-05-10 this requests 2024-05-01 to 2025-01-01, in UTC, starting
                // at the first of the current month.
                requestPrayerTimes(new DateTime(now.get(DateTimeFieldType.year()), now.get(DateTimeFieldType.monthOfYear()), 1, 0, 0, 0, 0, DateTimeZone.UTC),
                        new DateTime(now.get(DateTimeFieldType.year()) + 1, 1, 1, 0, 0, 0, 0, DateTimeZone.UTC),
                        City.getCurrentCityId(), true, intent);
            } else if (intent != null && intent.getAction() != null && intent.getAction().startsWith("com.beltero.android.sajde.ACTION_DOWNLOAD_LATER")) {
                // The action carries a year suffix, matched by startsWith above. The "year" extra
                // must be a decimal year, or parseInt throws.
                String year = intent.getStringExtra("year"); // a scheduled later download of the given year's prayer times
                requestPrayerTimes(new DateTime(Integer.parseInt(year), 1, 1, 0, 0, 0, 0, DateTimeZone.UTC),
                        new DateTime(Integer.parseInt(year) + 1, 1, 1, 0, 0, 0, 0, DateTimeZone.UTC),
                        City.getCurrentCityId(), false, intent);
            } else if (now.getMonthOfYear() == 12 && now.getDayOfMonth() >= 25) { // from the 25th of December we'll schedule prayer times download for next year
                int year = now.plusYears(1).getYear();
                DateTime nextYearDT = new DateTime(year, 1, 1, 0, 0, 0, 0, DateTimeZone.UTC);
                if(PrayerTimeEntity.getPrayerTimeForDate(locationId(), methodId(), nextYearDT) == null) {
                    // The delay is AppUtils.random(0, 3600) seconds in milliseconds, which spreads
                    // requests over about an hour. This check runs on every start from Dec 25 to
                    // 31 and only schedules while January 1 of the next year is not stored.
                    scheduleDownloadLater(String.valueOf(year), random(0, 60 * 60) * 1000);
                }
            }
        }
    }

    // TIMETABLES REQUEST
    public static void requestPrayerTimes(DateTime fromTS, DateTime toTS, int cityId, boolean showSnackbar, Intent broadcastAfter) {
        downloadPrayerTimes(fromTS.getYear());
    }

    // TIMETABLES REQUEST AFTER LAST ROW
    public static void requestPrayerTimesAfterLast(int cityId) {
        // fetch more times after the latest timestamp stored in DB
        DateTime dt = lastStoredDay();
        downloadPrayerTimes(dt.plusDays(1).getYear());
    }

    public static void scheduleDownloadLater(String year, long delayMillis) {
        Context context = App.appContext;
        PendingIntent pendingIntent = downloadLaterIntent(context, year);
        ((AlarmManager) context.getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pendingIntent);
    }
    private static PendingIntent downloadLaterIntent(Context context, String year) {
        Intent intent = new Intent(context, TimeManagerService.class);
        // The year in the action keeps alarms for different years distinct, because extras do not
        // make PendingIntents differ. Another request for the same year replaces the earlier one
        // through FLAG_UPDATE_CURRENT.
        intent.setAction("com.beltero.android.sajde.ACTION_DOWNLOAD_LATER" + "." + year);
        intent.putExtra("year", year);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Cancellation matches on action and component and ignores extras, so the dummy ids 0 and 0
     * still cancel the scheduled daltara alarm. Exceptions are swallowed.
     */
    public static void cancelDaltaraAlarm() {
        try {
            Context context = App.appContext;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent alarmIntent = daltaraAlarmIntent(context, 0, 0);
            alarmManager.cancel(alarmIntent);
        }catch(Exception e){
        }
    }
    private static PendingIntent daltaraAlarmIntent(Context context, int prayerId, long ts) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.beltero.android.sajde.ACTION_DALTARA_ALARM");
        intent.putExtra("prayerId", prayerId);
        intent.putExtra("prayerTime", ts);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        }

        // With request code 0 and FLAG_UPDATE_CURRENT there is only ever one daltara alarm, carrying
        // the latest prayerId and prayerTime.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * Order: cancel the old alarm, store the next prayer, set the alarm, refresh widgets, then
     * re-arm both daily alarms.
     */
    private void scheduleNextPrayer() {
        // Get next prayer info for today
        cancelDaltaraAlarm();
        PrayerTimeSchedule nextPrayerInfo = new PrayerTimeSchedule();
        // The old alarm is already cancelled here. Without today's data, no alarm, widget refresh
        // or repeating alarm is set.
        if(nextPrayerInfo.nextPrayer.index == -1)
            return; //no data for today
        Context context = App.appContext;
        PendingIntent alarmIntent = daltaraAlarmIntent(context, nextPrayerInfo.nextPrayer.index, nextPrayerInfo.nextPrayer.time.getMillis());

        // Save next prayer details so we can quickly use it
        editor = preferences.edit();
        editor.putInt("NEXT_PRAYER_ID", nextPrayerInfo.nextPrayer.index);
        editor.putLong("NEXT_PRAYER_TIME", nextPrayerInfo.nextPrayer.time.getMillis());
        // commit writes synchronously, so the values are stored before the widget broadcast below.
        editor.commit();

        // Setup alarm for next prayer
        if(nextPrayerInfo.nextPrayer.time != null && nextPrayerInfo.nextPrayer.time.get(DateTimeFieldType.year()) > 1970) {
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // From M, setExactAndAllowWhileIdle still fires during Doze. From KitKat, plain
                // set() may be deferred, so setExact is used. Before KitKat, set() is exact.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextPrayerInfo.nextPrayer.time.getMillis(), alarmIntent);
            } else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextPrayerInfo.nextPrayer.time.getMillis(), alarmIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextPrayerInfo.nextPrayer.time.getMillis(), alarmIntent);
            }
        }

        // update the widget
        Intent intent = new Intent(context, WidgetUpdateReceiver.class);
        intent.setAction("com.beltero.android.sajde.ACTION_WIDGET_UPDATE");
        // The false flag marks this one-off refresh, unlike the repeating one, which passes true.
        intent.putExtra("midnight", false);
        sendBroadcast(intent);

        // Each scheduler cancels its own alarm first, so repeated calls never stack duplicate
        // repeating alarms.
        scheduleWidgetUpdate(context);
        schedulePrayerTimesUpdate(context);
    }

    public static final String PRAYER_TIMES_UPDATE = "com.beltero.android.sajde.ACTION_PRAYER_TIMES_UPDATE";
    private static PendingIntent prayerTimesUpdateIntent(Context context) {
        Intent intent = new Intent(context, TimeManagerService.class);
        intent.setAction(PRAYER_TIMES_UPDATE);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void cancelPrayerTimesUpdate() {
        try {
            Context context = App.appContext;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = prayerTimesUpdateIntent(context);
            alarmManager.cancel(pendingIntent);
        } catch(Exception e) {}
    }
    private void schedulePrayerTimesUpdate(Context context) {
        // Repeats daily, at a random moment within the first hour after midnight
        cancelPrayerTimesUpdate();
        // Example: a random value of 1800 runs the update at 00:30 tomorrow and then every day.
        // RTC does not wake the device, so a missed run waits until it is awake.
        int intervalMillis = random(0, 60*60) * 1000;
        DateTime runOnDT = AppUtils.now().plusDays(1).withTimeAtStartOfDay().plusMillis(intervalMillis);
        PendingIntent pendingIntent = prayerTimesUpdateIntent(context);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.setRepeating(AlarmManager.RTC, runOnDT.getMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
    private void cancelWidgetUpdate() {
        try {
            Context context = App.appContext;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = widgetUpdateIntent(context);
            alarmManager.cancel(pendingIntent);
        } catch(Exception e) {}
    }

    private void scheduleWidgetUpdate(Context context) {
        // This schedules an update that will repeat at midnight every day
        cancelWidgetUpdate();
        // withTimeAtStartOfDay still gives a valid start of day when a DST change skips midnight.
        DateTime runOnDT = AppUtils.now().plusDays(1).withTimeAtStartOfDay();
        PendingIntent pendingIntent = widgetUpdateIntent(context);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.setRepeating(AlarmManager.RTC, runOnDT.getMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private static PendingIntent widgetUpdateIntent(Context context) {
        Intent intent = new Intent(context, WidgetUpdateReceiver.class);
        intent.setAction("com.beltero.android.sajde.ACTION_WIDGET_UPDATE");
        // This has the same action and component as the one-off broadcast in scheduleNextPrayer,
        // and request code 0. Its FLAG_UPDATE_CURRENT also overwrites the extra on a matching
        // PendingIntent.
        intent.putExtra("midnight", true);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The current location's id (PrayerManager's), or "" when none is set, which has no stored
     * prayer times.
     */
    private static String locationId() {
        GeoLocationEntity location = PrayerManager.Companion.getInstance().getLocationSubject().getValue();
        return location != null ? location.getId() : "";
    }

    /**
     * The current calculation method's id, or -1 when none is set.
     */
    private static int methodId() {
        Integer methodId = PrayerManager.Companion.getInstance().getCalculationMethodId();
        return methodId != null ? methodId : -1;
    }

    /**
     * Asks the app's prayer-times downloader (PrayerTimesRemoteService) for the given year of the
     * current location and calculation method; it reports through ACTION_PRAYER_TIMES_RESULT.
     */
    private static void downloadPrayerTimes(int year) {
        Intent intent = new Intent();
        intent.putExtra("GEOLOCATION_ID", locationId());
        intent.putExtra("CALC_METHOD_ID", methodId());
        intent.putExtra("YEAR", year);
        JobIntentService.enqueueWork(App.appContext, PrayerTimesRemoteService.class, 7, intent);
    }

    /**
     * The last day with stored prayer times of the current location and method (UTC midnight), or
     * the start of today when none is stored.
     */
    private static DateTime lastStoredDay() {
        try {
            PrayerTimeEntity last = App.Companion.getDb().getDatabaseHelper().getPrayerTimeRuntimeDao().queryBuilder()
                    .orderBy("date", false)
                    .where().eq("geo_location_id", locationId()).and().eq("method_id", methodId())
                    .queryForFirst();
            if (last != null) {
                return new DateTime(last.getDate(), DateTimeZone.UTC);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return AppUtils.getStartOfToday();
    }

    /**
     * A whole number from min up to, but not including, max.
     */
    private static int random(int min, int max) {
        return min + new Random().nextInt(max - min);
    }
}
