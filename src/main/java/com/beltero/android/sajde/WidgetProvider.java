/*
 * Draws the home-screen and lockscreen prayer-times widget, and logs an analytics event when the
 * first instance is added or the last one removed. onUpdate works out the shared data once: the
 * date line (Hijri or Gregorian, by preference), the city title and a PrayerTimeSchedule with
 * today's six times and the current prayer. It then builds a RemoteViews for each widget instance,
 * drawing every text into a bitmap with renderText, and pushes it. When the schedule has no data
 * for today, a message panel replaces the time boxes.
 */
package com.beltero.android.sajde;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import app.notify.PrayerManager;

import com.beltero.android.sajde.models.City;
import com.beltero.android.sajde.models.HijriDateEntity;
import com.beltero.android.sajde.models.location.GeoLocationEntity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Adds analytics tracking. When a new widget is added to the home screen, send tracking info.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // getCurrentCity may return null; widgetEvent then logs an empty label rather than
        // failing.
        City city = City.getCurrentCity();
        ((App) context.getApplicationContext()).analytics.logEvent("Adding widget", widgetEvent(city));
    }

    /**
     * Adds analytics tracking. If there are no more widgets listed on home screen, send tracking info.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        City city = City.getCurrentCity();
        ((App) context.getApplicationContext()).analytics.logEvent("Removing widget", widgetEvent(city));
    }

    /**
     * Redraws all widgets. Also triggered by WidgetUpdateReceiver, which TimeManagerService
     * notifies after scheduling the next prayer and at midnight.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) throws RuntimeException {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        ((App) context.getApplicationContext()).languageProvider.wrapContext(context);

        // Only the six time texts use this typeface; if the asset font fails to load, the system
        // bold font is used instead.
        Typeface face;
        try {
            face = Typeface.createFromAsset(App.appContext.getAssets(), context.getString(R.string.font_roboto_bold));
        } catch(Exception e) {
            face = Typeface.DEFAULT_BOLD;
        }
        RemoteViews views;

        // The ids passed in are ignored, and every instance of this provider is redrawn on each
        // update.
        int widgetIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        DateTime now = AppUtils.now();
        Resources resources = context.getResources();

        // Built once and shared by all widgets; nextPrayer, currentPrayer, hasToday and
        // todayTimeTexts all come from this one snapshot.
        PrayerTimeSchedule nextPrayerInfo = new PrayerTimeSchedule();
        GeoLocationEntity location = PrayerManager.Companion.getInstance().getLocationSubject().getValue();
        float textSizePrayerLabel = resources.getDimension(R.dimen.widget_prayer_label_text_size);
        float textSizePrayerHijri = resources.getDimension(R.dimen.widget_prayer_hijri_text_size);
        float textSizePrayerTime = resources.getDimension(R.dimen.widget_prayer_time_text_size);
        float textSizePrayerCity = resources.getDimension(R.dimen.widget_city_text_size);


        //show hijri date or gregorian
        String date = " ";
        // Hijri is the default when the preference has never been written.
        boolean labelIsHijri = true;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.contains("LABEL_IS_HIJRI")) {
            labelIsHijri = preferences.getBoolean("LABEL_IS_HIJRI", true);
        }
        // Without a location there is nothing to look up a Hijri date for, so the Gregorian branch
        // is taken even when Hijri is preferred.
        if (labelIsHijri && location != null) {
            DateTime nextPrayerDT = nextPrayerInfo.nextPrayer.time;
            // The Hijri day follows the next prayer's time, not now; if the first lookup returns
            // null it is retried with the last argument true.
            String hijriDate = HijriDateEntity.getDbOrCalculated(location.getId(), nextPrayerDT, false);
            if (hijriDate == null) {
                hijriDate = HijriDateEntity.getDbOrCalculated(location.getId(), nextPrayerDT, true);
            }
            try {
                if (hijriDate != null) {
                    // Expects three '-' separated numbers with the month second and the day third,
                    // e.g. "1445-09-05" gives day "5" (parseInt drops the zero) and
                    // monthNamesArabic[8]; any other shape, or a parse error, leaves date as " ".
                    String[] hijriDateSplit = hijriDate.split("[-]");
                    if (hijriDateSplit.length == 3) {// Localize date, month and delimiters
                        // Joda dayOfWeek runs 1 (Monday) to 7 (Sunday), so weekdayNames is read at
                        // indexes 1–7 and needs at least eight entries.
                        String weekDayName = resources.getStringArray(R.array.weekdayNames)[now.get(DateTimeFieldType.dayOfWeek())];
                        String delimiter = AppUtils.localizeComma(",");
                        String day = AppUtils.toArabicDigits(String.valueOf(Integer.parseInt(hijriDateSplit[2])), false);
                        String month = resources.getStringArray(R.array.monthNamesArabic)[Integer.parseInt(hijriDateSplit[1]) - 1];
                        date = weekDayName + delimiter + " " + day + " " + month;
                    }
                }
            } catch (Exception e) {
            }
        } else {// show gregorian
            // E.g. Friday 5 March gives weekdayNames[5] + ", 5 " + monthNames[2], since
            // monthOfYear is 1-based.
            date = resources.getStringArray(R.array.weekdayNames)[now.get(DateTimeFieldType.dayOfWeek())] + ", " +
                    (now.get(DateTimeFieldType.dayOfMonth()) + " " +
                            resources.getStringArray(R.array.monthNames)[now.get(DateTimeFieldType.monthOfYear()) - 1]);
        }
        City currentCity = City.getCurrentCity();
        // A single space rather than an empty string, so renderText always measures a non-empty
        // text.
        String strCity = " ";
        if (currentCity != null) {
            strCity = currentCity.getTitle();
        }
        final String cityName = strCity;

        for (int widgetId : widgetIds) {
            boolean lockscreen = false;
            // The host category is only readable from API 17; below that every widget gets the
            // home-screen layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Bundle opts = appWidgetManager.getAppWidgetOptions(widgetId);
                lockscreen = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, -1) == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD;
            }
            views = new RemoteViews(context.getPackageName(), lockscreen ? R.layout.widget_horizontal_lockscreen : R.layout.widget_horizontal);
            // RemoteViews take the texts as pre-drawn bitmaps, so size, colour, shadow and font
            // are fixed here rather than in the layout.
            views.setImageViewBitmap(R.id.widgetDate, renderText(date, textSizePrayerHijri, resources.getColor(R.color.widget_date), null, false));
            views.setImageViewBitmap(R.id.widgetCity, renderText(cityName, textSizePrayerCity, resources.getColor(R.color.widget_city), null, true));
            // Labels get a separate colour on the lockscreen; dates, cities and times do not.
            int textColor = lockscreen ? R.color.widget_timelabel_lockscreen : R.color.widget_timelabel;
            views.setImageViewBitmap(R.id.widgetFajrLabel, renderText(resources.getString(R.string.fajrName), textSizePrayerLabel, resources.getColor(textColor), null, false));
            views.setImageViewBitmap(R.id.widgetShuruqLabel, renderText(resources.getString(R.string.shuruqName), textSizePrayerLabel, resources.getColor(textColor), null, false));
            views.setImageViewBitmap(R.id.widgetDhuhrLabel, renderText(resources.getString(R.string.dhuhrName), textSizePrayerLabel, resources.getColor(textColor), null, false));
            views.setImageViewBitmap(R.id.widgetAsrLabel, renderText(resources.getString(R.string.asrName), textSizePrayerLabel, resources.getColor(textColor), null, false));
            views.setImageViewBitmap(R.id.widgetMaghribLabel, renderText(resources.getString(R.string.maghribName), textSizePrayerLabel, resources.getColor(textColor), null, false));
            views.setImageViewBitmap(R.id.widgetIshaLabel, renderText(resources.getString(R.string.ishaName), textSizePrayerLabel, resources.getColor(textColor), null, false));


            // Tapping the widget opens InitActivity in a new task; with request code 0 every
            // widget shares the same PendingIntent.
            Intent launchNewTask = new Intent(Intent.ACTION_MAIN, null);
            launchNewTask.addCategory(Intent.CATEGORY_LAUNCHER);
            launchNewTask.setComponent(new ComponentName("com.beltero.android.sajde", "com.beltero.android.sajde.InitActivity"));
            launchNewTask.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchNewTask, 0);

            // The click target is the root of whichever layout was chosen, so it must match the
            // layout picked above.
            views.setOnClickPendingIntent(lockscreen ? R.id.widget_rl_horizontal_lockscreen : R.id.widget_rl_horizontal, pendingIntent);
            // With no times for today the time boxes are hidden and the message panel is shown,
            // and it is made clickable as well.
            if (nextPrayerInfo == null || !nextPrayerInfo.hasToday) {
                views.setInt(R.id.timeboxll, "setVisibility", View.GONE);
                views.setInt(R.id.widget_rl_msg, "setVisibility", View.VISIBLE);
                views.setOnClickPendingIntent(R.id.widget_rl_msg, pendingIntent);
            } else {
                views.setInt(R.id.widget_rl_msg, "setVisibility", View.GONE);
                views.setInt(R.id.timeboxll, "setVisibility", View.VISIBLE);
                // todayTimeTexts is read in the same order as the labels: Fajr, Shuruq, Dhuhr,
                // Asr, Maghrib, Isha.
                String fajrTime = nextPrayerInfo.todayTimeTexts[0];
                views.setImageViewBitmap(R.id.widgetFajrTime, renderText(fajrTime, textSizePrayerTime, resources.getColor(R.color.widget_time), face, false));
                String shuruqTime = nextPrayerInfo.todayTimeTexts[1];
                views.setImageViewBitmap(R.id.widgetShuruqTime, renderText(shuruqTime, textSizePrayerTime, resources.getColor(R.color.widget_time), face, false));
                String dhuhrTime = nextPrayerInfo.todayTimeTexts[2];
                views.setImageViewBitmap(R.id.widgetDhuhrTime, renderText(dhuhrTime, textSizePrayerTime, resources.getColor(R.color.widget_time), face, false));
                String asrTime = nextPrayerInfo.todayTimeTexts[3];
                views.setImageViewBitmap(R.id.widgetAsrTime, renderText(asrTime, textSizePrayerTime, resources.getColor(R.color.widget_time), face, false));
                String maghribTime = nextPrayerInfo.todayTimeTexts[4];
                views.setImageViewBitmap(R.id.widgetMaghribTime, renderText(maghribTime, textSizePrayerTime, resources.getColor(R.color.widget_time), face, false));
                String ishaTime = nextPrayerInfo.todayTimeTexts[5];
                views.setImageViewBitmap(R.id.widgetIshaTime, renderText(ishaTime, textSizePrayerTime, resources.getColor(R.color.widget_time), face, false));

                // Drawables are looked up by name at runtime; getIdentifier returns 0 when no
                // drawable has that name.
                int normalBg = resources.getIdentifier("widget_timebg", "drawable", context.getPackageName());
                int activeBg = resources.getIdentifier("widget_timebg_active", "drawable", context.getPackageName());
                // Every box is first set to the normal background, so at most one box is
                // highlighted.
                views.setInt(R.id.widgetFajrBg, "setBackgroundResource", normalBg);
                views.setInt(R.id.widgetShuruqBg, "setBackgroundResource", normalBg);
                views.setInt(R.id.widgetDhuhrBg, "setBackgroundResource", normalBg);
                views.setInt(R.id.widgetAsrBg, "setBackgroundResource", normalBg);
                views.setInt(R.id.widgetMaghribBg, "setBackgroundResource", normalBg);
                views.setInt(R.id.widgetIshaBg, "setBackgroundResource", normalBg);
                // Only an index from 0 to 5 highlights a box; any other value, such as -1, leaves
                // all six normal.
                if (nextPrayerInfo.currentPrayer.index == 0)
                    views.setInt(R.id.widgetFajrBg, "setBackgroundResource", activeBg);
                else if (nextPrayerInfo.currentPrayer.index == 1)
                    views.setInt(R.id.widgetShuruqBg, "setBackgroundResource", activeBg);
                else if (nextPrayerInfo.currentPrayer.index == 2)
                    views.setInt(R.id.widgetDhuhrBg, "setBackgroundResource", activeBg);
                else if (nextPrayerInfo.currentPrayer.index == 3)
                    views.setInt(R.id.widgetAsrBg, "setBackgroundResource", activeBg);
                else if (nextPrayerInfo.currentPrayer.index == 4)
                    views.setInt(R.id.widgetMaghribBg, "setBackgroundResource", activeBg);
                else if (nextPrayerInfo.currentPrayer.index == 5)
                    views.setInt(R.id.widgetIshaBg, "setBackgroundResource", activeBg);
            }

            // A failure for one widget is printed and the loop goes on to the remaining widgets.
            try {
                appWidgetManager.updateAppWidget(widgetId, views);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns a bitmap just large enough for the text. When a typeface is given, the bold flag is
     * ignored.
     */
    private Bitmap renderText(String text, float textSize, int color, Typeface typeface, boolean bold) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        if (typeface != null)
            paint.setTypeface(typeface);
        else
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, (bold ? Typeface.BOLD : Typeface.NORMAL)));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setShadowLayer(1f, 0f, 1f, App.appContext.getResources().getColor(R.color.textshadow));
        // ascent is negative, so negating it gives the height above the baseline; e.g. a width of
        // 40.6, an ascent of -20.3 and a descent of 5.2 give a width of 41, a height of 20 and a
        // 41x25 bitmap.
        int width = (int) (paint.measureText(text) + 0.5f),
                height = (int) ((-paint.ascent()) + 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(width, (int) (height + paint.descent() + 0.5f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The baseline is drawn at y = height, which leaves the descent space below it for letters
        // with tails.
        canvas.drawText(text, 0.0f, (float) height, paint);
        return bitmap;
    }

    /**
     * The widget event's category and label (the current city's title, "" without one).
     */
    private static Bundle widgetEvent(City city) {
        // The category is always "Widgets"; onEnabled and onDisabled differ only in the event
        // name.
        Bundle event = new Bundle();
        event.putString("category", "Widgets");
        event.putString("label", city != null ? city.getTitle() : "");
        return event;
    }
}
