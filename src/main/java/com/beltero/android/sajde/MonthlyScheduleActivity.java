/*
 * Shows a month of prayer times for the city held by NextPrayerInfo as a scrollable table, with a
 * month picker and a PDF share action. onCreate resolves the city's time zone and today's date at
 * midnight, then fills both the picker and the table for the current month. Choosing a month
 * rebuilds the picker and the table and scrolls; the year always stays that of displayedDate.
 * Sharing runs on a background executor: it inflates a separate print layout, fills one row per
 * day, measures and lays it out off screen, then draws it onto a single PDF page and hands that
 * file to a share chooser through a FileProvider.
 */
package com.beltero.android.sajde;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.e.ai;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.beltero.android.sajde.adapters.MonthListAdapter;
import com.beltero.android.sajde.models.PrayerTime;

import java.io.File;
import java.io.FileOutputStream;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MonthlyScheduleActivity extends AppCompatActivity {
    /**
     * Read only for the screen background key at the end of onCreate.
     */
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
    /**
     * Source of the city, the current instant and the optional place title; onCreate reads its
     * city first and gives up when it is null.
     */
    NextPrayerInfo scheduleSelection;
    DateTimeFormatter timeFormatter;
    DateTimeZone timeZone;
    /**
     * Today at midnight in the city's zone; fixes both the year for every month shown and the day
     * that is bolded and scrolled to.
     */
    DateTime displayedDate;
    ScrollView tableScroll;
    TableLayout tableLayout;
    LinearLayout monthListContainer;
    ListView monthList;
    MonthListAdapter monthAdapter;
    Button closeButton;
    Button monthButton;
    Button shareButton;
    /**
     * One-based month (1 to 12), used as an index minus one into the month name array.
     */
    int selectedMonth = 1;
    private boolean initialScrollDone = false; // Whether the initial scroll has been done when the activity first opened.

    @Override
    public void finish() {
        super.finish();
        // Overriding finish means every exit path, including the close button and the back key,
        // uses the fade transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // When the month picker is open, the first back press only hides it and a second one
        // leaves the screen.
        if (monthListContainer != null && monthListContainer.getVisibility() == View.VISIBLE) {
            monthListContainer.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(android.os.Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.monthly);

        ai.d(findViewById(R.id.mainLayout), 0);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.b();

        // Shorten long prayer header names to 3 characters followed by a dot.
        int[] headerIds = new int[]{
                R.id.header_fajr,
                R.id.header_shuruq,
                R.id.header_dhuhr,
                R.id.header_asr,
                R.id.header_maghrib,
                R.id.header_isha
        };
        // Example: a seven-letter header becomes its first three letters plus a dot, while a name
        // of four or fewer characters is left as is.
        for (int i = 0; i < headerIds.length; i++) {
            TextView tvRowTimeHeader = (TextView) findViewById(headerIds[i]);
            if (tvRowTimeHeader.getText().length() > 4) {
                tvRowTimeHeader.setText(tvRowTimeHeader.getText().subSequence(0, 3).toString() + ".");
            }
        }

        // On click, close the current activity window.
        closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On click, share the monthly schedule table as a PDF document.
        shareButton = (Button) findViewById(R.id.shareButton);
        // PdfDocument needs API 19, so the share button is hidden rather than disabled on older
        // devices.
        shareButton.setVisibility(isPdfSupported() ? View.VISIBLE : View.GONE); // Only show the button if sharing as PDF documents is supported.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSchedule();
            }
        });

        // When the month button is clicked, toggle the visibility of the list layout with all the month names.
        monthButton = (Button) findViewById(R.id.monthButton);
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthListContainer != null) {
                    // Toggles between GONE and VISIBLE; the onBackPressed override and the
                    // container's own click listener both use the same visibility to close it.
                    monthListContainer.setVisibility(monthListContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            }
        });

        tableLayout = (TableLayout) findViewById(R.id.tableLayout);
        tableScroll = (ScrollView) findViewById(R.id.table_scroll);
        tableScroll.setSmoothScrollingEnabled(true);

        // Models used.
        scheduleSelection = new NextPrayerInfo();

        // Month picker list.
        monthListContainer = (LinearLayout) findViewById(R.id.monthListContainer);
        monthList = (ListView) monthListContainer.findViewById(R.id.monthList);
        // Starts hidden so that only the month button reveals it.
        monthListContainer.setVisibility(View.GONE);

        // If the month picker list layout is clicked, hide it again.
        monthListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthListContainer.setVisibility(View.GONE);
            }
        });

        // Fill in the table layout with prayer times for the selected city for the current month.
        if (scheduleSelection.city != null) {
            // Times print as 24-hour hours and minutes, for example 05:07.
            timeFormatter = DateTimeFormat.forPattern("HH:mm");
            // Every time in the table and the print view is shifted into this zone before
            // formatting.
            timeZone = AppUtils.toDateTimeZone(scheduleSelection.city.getTimeZone(false));
            // Truncating to midnight lets the per-day rows, also created at midnight, compare
            // equal to it on the current day.
            displayedDate = new DateTime(scheduleSelection.now, timeZone).withTimeAtStartOfDay();
            // The picker and the table start on the current month in the city's zone, not the
            // device's zone.
            selectedMonth = displayedDate.monthOfYear().get();
            populateMonthList(selectedMonth);
            populateTable(selectedMonth);
        } else {
            // Without a city there are no times to look up, so the screen closes right away.
            showToast("Error: City not selected.");
            finish();
        }

        monthList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter stores a MonthItemTag on each row view; months it marks as not
                // selectable ignore the tap.
                MonthListAdapter.MonthItemTag monthItemTag = (MonthListAdapter.MonthItemTag) view.getTag();
                if (monthItemTag.selectable) {
                    selectedMonth = monthItemTag.month;
                    monthListContainer.setVisibility(View.GONE);
                    // A fresh adapter is built so that the highlighted month follows the new
                    // selection.
                    populateMonthList(selectedMonth);
                    populateTable(selectedMonth);
                    // Scrolls to today's row only when the chosen month is the current one; any
                    // other month scrolls to the top.
                    scrollToToday();
                }
            }
        });

        AppUtils.setScreenBackground(this, preferences.getString("screenbg", getString(R.string.default_bg)));
    }

    private boolean isPdfSupported() {
        // KitKat is API 19, the first level with android.graphics.pdf.PdfDocument.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private void shareSchedule() {
        // All of the inflation, drawing and file writing run off the UI thread; toasts go through
        // showToast, which posts back to the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppUtils.showStatus("", MonthlyScheduleActivity.this);
                // The print layout is inflated with no parent and is never attached to the window,
                // which is why its size must be measured by hand below.
                View printView = LayoutInflater.from(MonthlyScheduleActivity.this).inflate(R.layout.monthly_print, null);
                LinearLayout ll = (LinearLayout) printView.findViewById(R.id.ll);

                // Update the print view text.
                TextView printCityName = (TextView) printView.findViewById(R.id.print_city_name);
                TextView printMonthName = (TextView) printView.findViewById(R.id.print_month_name);
                TextView printYear = (TextView) printView.findViewById(R.id.print_year);
                TextView siteUrl = (TextView) printView.findViewById(R.id.site_url);
                String text = getString(R.string.site_url);
                // The text is split just after the scheme separator; the part before it stays
                // plain and the part after it gets bold, the bold Roboto face and the green color.
                SpannableString ss1 = new SpannableString(text.substring(0, text.indexOf("://") + 3));
                SpannableString ss2 = new SpannableString(text.substring(text.indexOf("://") + 3));
                ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, ss2.length(), 0);
                ss2.setSpan(new TypefaceSpan(getString(R.string.font_roboto_bold)), 0, ss2.length(), 0);
                ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MonthlyScheduleActivity.this, R.color.monthly_green)), 0, ss2.length(), 0);
                siteUrl.setText(TextUtils.concat(ss1, ss2), TextView.BufferType.SPANNABLE);
                // The place title is optional; when it is missing the city line is left empty
                // rather than showing a dangling comma.
                printCityName.setText(scheduleSelection.place != null ? (scheduleSelection.place.getTitle() + ", ") : "");
                // Month 1 maps to index 0 of the month name array.
                printMonthName.setText(getResources().getStringArray(R.array.monthNames)[selectedMonth - 1]);
                // Uses the year of displayedDate, so a month picked from the list is labeled with
                // the current year.
                printYear.setText(String.valueOf(displayedDate.getYear()));

                // Build the print view layout with the monthly schedule print format.
                View view = buildPrintView(printView, selectedMonth);

                // Render the table to a PDF file.
                int ssWidth = view.getWidth();
                int ssHeight = view.getHeight();
                // A view that has never been attached reports zero width and height, so the sizes
                // from getWidth and getHeight are only a first try.
                if (ssWidth <= 0 || ssHeight <= 0) {
                    // The layout may not have been shown yet and hence has no calculated dimensions.
                    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    view.setDrawingCacheEnabled(true);
                    view.measure(measureSpec, measureSpec);
                    ssWidth = view.getMeasuredWidth();
                    ssHeight = view.getMeasuredHeight();
                }
                // If measuring still gives no size there is nothing to draw, so the share stops
                // with a message.
                if (ssWidth <= 0 || ssHeight <= 0) {
                    showToast("Error: Couldn't calculate view dimensions.");
                    return;
                }
                try {
                    // Lay out the view with the calculated size.
                    view.layout(0, 0, ssWidth, ssHeight);
                    view.buildDrawingCache(true);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // FileProvider.getUriForFile throws IllegalArgumentException for a file
                    // outside the paths its provider exposes, so this images directory must be one
                    // of them; that exception falls into the catch block below.
                    File imagePath = new File(App.getContext().getFilesDir(), "images");
                    if (!imagePath.exists()) {
                        if (!imagePath.mkdir()) {
                            showToast("Error: Couldn't create a directory.");
                        }
                    }
                    // The name is the year followed by a two-digit month, for example month 3
                    // gives the year then 03.pdf, so sharing the same month again overwrites the
                    // same file.
                    File imageFile = new File(imagePath, "" + displayedDate.getYear() + ((selectedMonth < 10) ? ("0" + selectedMonth) : selectedMonth) + ".pdf");
                    FileOutputStream fos = new FileOutputStream(imageFile);

                    if (isPdfSupported()) {
                        // Create a new Pdf document.
                        PdfDocument document = new PdfDocument();
                        // Create a new PDF page with the print page size.
                        PdfDocument.PageInfo pageInfo =
                                new PdfDocument.PageInfo.Builder(getApplicationContext().getResources().getDimensionPixelSize(R.dimen.monthly_print_page_width),
                                        getApplicationContext().getResources().getDimensionPixelSize(R.dimen.monthly_print_page_height), 1).create();
                        PdfDocument.Page page = document.startPage(pageInfo);

                        // Draw the content to the page canvas.
                        view.draw(page.getCanvas());

                        // Finish the page and save it.
                        document.finishPage(page);
                        // The document is written and the stream flushed and closed before the
                        // file is offered to another app, so the receiver reads a complete PDF.
                        document.writeTo(fos);
                        fos.flush();
                        fos.close();

                        // The document can now be closed.
                        document.close();

                        Uri contentUri = FileProvider.getUriForFile(MonthlyScheduleActivity.this, "com.example.sajde.shareprovider", imageFile);
                        // The flag gives the receiving app read access to the content URI for the
                        // file only, not to the rest of the app's storage.
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                        sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        sendIntent.setType("application/pdf");
                        // A chooser lets the user pick a target each time instead of using a
                        // default app for PDF sends.
                        final Intent chooserIntent = Intent.createChooser(sendIntent, getString(R.string.shareButton));
                        startActivity(chooserIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("Error: Couldn't generate an image.");
                }
            }
        });
    }

    /**
     * Returns a View filled with the schedule's text.
     */
    private View buildPrintView(View printView, int selectedMonth) {
        // Fills the table inside the print layout, not the on-screen table field of the same name.
        TableLayout tableLayout = (TableLayout) printView.findViewById(R.id.tableLayout);
        int selectedYear = displayedDate.getYear();
        // The lookup returns times keyed by day of month; a day with no entry prints a dash in
        // every time column.
        SparseArray<PrayerTime> prayerTimeSparseArray = PrayerTime.getMonthlyPrayerTime(scheduleSelection.city.getCityId(), selectedYear, selectedMonth);
        // The day count comes from the first of the month, so February gives 29 in a leap year and
        // 28 otherwise.
        int daysInMonth = new DateTime(selectedYear, selectedMonth, 1, 0, 0, DateTimeZone.UTC).dayOfMonth().getMaximumValue();
        // Loop through all the days in the month.
        PrayerTime prayerTime;
        DateTime tempDateTime;
        for (int i = 1; i <= daysInMonth; i++) {
            TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.monthly_row_print, null);
            prayerTime = prayerTimeSparseArray.get(i, null);
            tempDateTime = new DateTime(selectedYear, selectedMonth, i, 0, 0, timeZone);

            TextView tv = ((TextView) row.findViewById(R.id.day));
            // Joda's day-of-week value, 1 for Monday through 7 for Sunday, is used directly as the
            // index into the short weekday names.
            String dayName = getResources().getStringArray(R.array.weekdayNamesShort)[tempDateTime.dayOfWeek().get()];
            // Days below 10 get a leading zero, so day 7 reads 07 followed by a slash and the
            // weekday name; only the number is bold.
            SpannableString ss1 = new SpannableString((i < 10 ? "0" : "") + String.valueOf(i));
            SpannableString ss2 = new SpannableString(" / " + dayName);
            ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, ss1.length(), 0);
            ss1.setSpan(new TypefaceSpan(getString(R.string.font_roboto_bold)), 0, ss1.length(), 0);
            tv.setText(TextUtils.concat(ss1, ss2), TextView.BufferType.SPANNABLE);

            // Fill in the rows.
            if (i % 2 == 0) {
                // Only even days get the striped background drawable; odd days keep the layout's
                // own background.
                ai.a(row, ContextCompat.getDrawable(this, R.drawable.monthly_print_row_bg));
            }
            // Even rows get a minimum height of 66 pixels and odd rows 98.
            row.setMinimumHeight(i % 2 == 0 ? 66 : 98);

            ((TextView) row.findViewById(R.id.fajr)).setText(prayerTime != null ? timeFormatter.print(new DateTime(prayerTime.getFajr(), timeZone)) : "-");
            ((TextView) row.findViewById(R.id.shuruq)).setText(prayerTime != null ? timeFormatter.print(new DateTime(prayerTime.getShuruq(), timeZone)) : "-");
            ((TextView) row.findViewById(R.id.dhuhr)).setText(prayerTime != null ? timeFormatter.print(new DateTime(prayerTime.getDhuhr(), timeZone)) : "-");
            ((TextView) row.findViewById(R.id.asr)).setText(prayerTime != null ? timeFormatter.print(new DateTime(prayerTime.getAsr(), timeZone)) : "-");
            ((TextView) row.findViewById(R.id.maghrib)).setText(prayerTime != null ? timeFormatter.print(new DateTime(prayerTime.getMaghrib(), timeZone)) : "-");
            ((TextView) row.findViewById(R.id.isha)).setText(prayerTime != null ? timeFormatter.print(new DateTime(prayerTime.getIsha(), timeZone)) : "-");
            tableLayout.addView(row);
        }
        // Returns the whole print layout, so the city, month, year and site text set by the caller
        // end up in the PDF along with the table.
        return printView;
    }

    private void showToast(final String text) {
        // Toasts must be shown from the UI thread, and shareSchedule calls this from a background
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MonthlyScheduleActivity.this, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Populates the month picker list.
     *
     * @param selectedMonth The selected month.
     */
    private void populateMonthList(int selectedMonth) {
        // The adapter gets the selected month, the schedule model and the list view itself.
        monthAdapter = new MonthListAdapter(this,
                R.layout.monthly_month_row,
                scheduleSelection,
                selectedMonth,
                monthList);
        // Adds the indices 0 to n minus 1, one for each month name, rather than the names
        // themselves.
        for (int i = 0; i < getResources().getStringArray(R.array.monthNames).length; i++) {
            monthAdapter.add(i);
        }
        monthList.setAdapter(monthAdapter);
    }

    /**
     * Populates the schedule table.
     *
     * @param selectedMonth The selected month.
     */
    private void populateTable(int selectedMonth) {
        // Clearing first means a month change replaces the rows instead of adding to the end of
        // the old ones.
        tableLayout.removeAllViews();
        int selectedYear = displayedDate.getYear();
        // The month button label always shows the month whose rows are on screen.
        monthButton.setText(getResources().getStringArray(R.array.monthNames)[selectedMonth - 1]);
        SparseArray<PrayerTime> prayerTimeSparseArray = PrayerTime.getMonthlyPrayerTime(scheduleSelection.city.getCityId(), selectedYear, selectedMonth);
        // The day count is taken the same way as in buildPrintView, so both tables have the same
        // number of rows.
        int daysInMonth = new DateTime(selectedYear, selectedMonth, 1, 0, 0, DateTimeZone.UTC).dayOfMonth().getMaximumValue();
        // Loop through all the days in the month.
        PrayerTime prayerTime;
        DateTime tempDateTime;
        for (int i = 1; i <= daysInMonth; i++) {
            TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.monthly_row, null);
            // Each row is tagged with its boxed day number; scrollToToday finds today's row
            // through this tag.
            row.setTag(i);
            prayerTime = prayerTimeSparseArray.get(i, null);
            tempDateTime = new DateTime(selectedYear, selectedMonth, i, 0, 0, timeZone);

            // Rows from the displayed day on get a different color than past rows.
            int timeFontColor = ContextCompat.getColor(this, tempDateTime.compareTo(displayedDate) >= 0 ? R.color.monthly_table_time_future : R.color.monthly_table_time_past);
            // Even and odd rows alternate colors.
            ((TextView) row.findViewById(R.id.day)).setText(String.valueOf(i));
            // Alternating colors are set both on the day cell and on the whole row.
            ai.a(row.findViewById(R.id.day),
                    ContextCompat.getDrawable(this, i % 2 == 0 ? R.color.monthly_table_day_even : R.color.monthly_table_day_odd));
            ai.a(row, ContextCompat.getDrawable(this, i % 2 == 0 ? R.color.monthly_table_row_even : R.color.monthly_table_row_odd));
            TextView tvFajr = ((TextView) row.findViewById(R.id.fajr));
            tvFajr.setText(prayerTime != null ? timeFormatter.print(new DateTime(prayerTime.getFajr(), timeZone)) : "-");
            // Bold the current day's times.
            tvFajr.setTypeface(null, i == displayedDate.getDayOfMonth() && displayedDate.monthOfYear().get() == selectedMonth ? Typeface.BOLD : Typeface.NORMAL);
            tvFajr.setTextColor(timeFontColor);
            TextView tvShuruq = ((TextView) row.findViewById(R.id.shuruq));
            tvShuruq.setText(prayerTime != null ? timeFormatter.print(new DateTime(prayerTime.getShuruq(), timeZone)) : "-");
            tvShuruq.setTypeface(null, i == displayedDate.getDayOfMonth() && displayedDate.monthOfYear().get() == selectedMonth ? Typeface.BOLD : Typeface.NORMAL);
            tvShuruq.setTextColor(timeFontColor);
            TextView tvDhuhr = ((TextView) row.findViewById(R.id.dhuhr));
            tvDhuhr.setText(prayerTime != null ? timeFormatter.print(new DateTime(prayerTime.getDhuhr(), timeZone)) : "-");
            tvDhuhr.setTypeface(null, i == displayedDate.getDayOfMonth() && displayedDate.monthOfYear().get() == selectedMonth ? Typeface.BOLD : Typeface.NORMAL);
            tvDhuhr.setTextColor(timeFontColor);
            TextView tvAsr = ((TextView) row.findViewById(R.id.asr));
            tvAsr.setText(prayerTime != null ? timeFormatter.print(new DateTime(prayerTime.getAsr(), timeZone)) : "-");
            tvAsr.setTypeface(null, i == displayedDate.getDayOfMonth() && displayedDate.monthOfYear().get() == selectedMonth ? Typeface.BOLD : Typeface.NORMAL);
            tvAsr.setTextColor(timeFontColor);
            TextView tvMaghrib = ((TextView) row.findViewById(R.id.maghrib));
            tvMaghrib.setText(prayerTime != null ? timeFormatter.print(new DateTime(prayerTime.getMaghrib(), timeZone)) : "-");
            tvMaghrib.setTypeface(null, i == displayedDate.getDayOfMonth() && displayedDate.monthOfYear().get() == selectedMonth ? Typeface.BOLD : Typeface.NORMAL);
            tvMaghrib.setTextColor(timeFontColor);
            TextView tvIsha = ((TextView) row.findViewById(R.id.isha));
            tvIsha.setText(prayerTime != null ? timeFormatter.print(new DateTime(prayerTime.getIsha(), timeZone)) : "-");
            tvIsha.setTypeface(null, i == displayedDate.getDayOfMonth() && displayedDate.monthOfYear().get() == selectedMonth ? Typeface.BOLD : Typeface.NORMAL);
            tvIsha.setTextColor(timeFontColor);
            tableLayout.addView(row);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Scroll once, the first time the window gains focus.
        if (hasFocus && !initialScrollDone) {
            initialScrollDone = true;
            scrollToToday();
        }
    }

    private void scrollToToday() {
        // Scroll to today's row if viewing current month; scroll to the first day if another month is selected.
        if (displayedDate.monthOfYear().get() == selectedMonth) {
            // Note that the rows in the table are tagged with their day of month (the first day has tag 1).
            tableScroll.post(new Runnable() {
                @Override
                public void run() {
                    // Scroll by the height of the rows before today's row.
                    int rowHeight = tableScroll.findViewWithTag(displayedDate.getDayOfMonth()).getHeight();
                    if (rowHeight <= 0) {
                        // The layout may not have been shown yet and hence has no calculated dimensions.
                        rowHeight = tableScroll.findViewWithTag(displayedDate.getDayOfMonth()).getMeasuredHeight();
                    }
                    // With no usable height the table scrolls to the top instead of to a wrong
                    // offset.
                    if (rowHeight <= 0) {
                        animateScrollTo(0);
                    } else {
                        animateScrollTo(rowHeight * (displayedDate.getDayOfMonth() - 1));
                    }
                }
            });
        } else {
            animateScrollTo(0);
        }
    }

    private void animateScrollTo(int position) {
        // Animates the scroll view's scrollY property from its current value to the target over
        // 600 ms.
        ObjectAnimator animation = ObjectAnimator.ofInt(tableScroll, "scrollY", position);
        animation.setDuration(600);
        animation.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tracking begins each time the screen becomes visible and ends in onStop, so the two
        // calls stay paired.
        AppUtils.trackScreen("Monthly Schedule");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.stopTracking();
    }

    @Override
    protected void attachBaseContext(Context ctx) {
        // Wrapping the base context with Calligraphy lets views inflated by this activity pick up
        // the custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ctx));
    }
}
