/*
 * Shows one month of prayer times for the selected location in a RecyclerView, lets the user
 * switch months from a list, and shares the month as a PDF. onCreate reads the location from
 * PrayerManager and finishes with an error toast if none is set; otherwise it fixes the time zone,
 * today's date and the selected month, then calls loadMonth. loadMonth configures the day adapter,
 * loads the month's entries on the background executor and posts showMonthData back to the main
 * executor. Sharing runs populateShareView to fill a localized print layout, prepareExport on the
 * background executor to fetch data, and exportPdf on the main executor to draw the table onto a
 * PDF page, save it and open a share chooser.
 */
package com.beltero.android.sajde.calendar;

import app.calendar.CenteredSmoothScroller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.AsyncTaskRunner;
import com.beltero.android.sajde.PrayerTimeSchedule;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.CustomTypefaceSpan;
import com.beltero.android.sajde.common.util.Preferences;
import com.beltero.android.sajde.models.PrayerTimeEntity;
import com.beltero.android.sajde.models.location.GeoLocationEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import app.notify.ButtonTint;
import app.notify.PrayerManager;
import app.notify.TextViewHelper;

import kotlin.Unit;

import app.ui.binding.MonthlyBinding;
import app.ui.binding.MonthlyPrintBinding;

import app.language.LanguageManager;
import logging.Logger;
import months.MonthListAdapter;
import wallpaper.WallpaperDrawableFactory;

public class MonthlyScheduleActivity extends InjectableActivity {

    /**
     * One-based month number (1 to 12), used as month-1 into the monthNames array; onCreate
     * replaces the default with the current month.
     */
    int selectedMonth = 1;
    MonthListAdapter monthAdapter;
    /**
     * Midnight of today, taken from the schedule's clock; its year is used for every load and
     * export, so switching months stays within the current year.
     */
    LocalDateTime currentDate;
    DateTimeZone timeZone;
    GeoLocationEntity location;
    MonthlyScheduleAdapter dayAdapter;
    PrayerTimeSchedule timeAdjuster;
    DateTimeFormatter dateFormatter;
    CenteredSmoothScroller dayScroller;
    private MonthlyBinding binding;
    /**
     * Row ids of the print table for days 1 to 31; getDayRow maps day n to index n-1.
     */
    private final ArrayList<Integer> dayViewIds = new ArrayList<>(Arrays.asList(R.id.day1,
            R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7,
            R.id.day8, R.id.day9, R.id.day10, R.id.day11, R.id.day12, R.id.day13,
            R.id.day14, R.id.day15, R.id.day16, R.id.day17, R.id.day18, R.id.day19,
            R.id.day20, R.id.day21, R.id.day22, R.id.day23, R.id.day24, R.id.day25,
            R.id.day26, R.id.day27, R.id.day28, R.id.day29, R.id.day30, R.id.day31));
    /**
     * Guards the first window-focus event, so the automatic scroll to today runs only once per
     * activity instance.
     */
    private boolean initialized = false;
    @Inject
    Preferences preferences;
    @Inject
    WallpaperDrawableFactory themeManager;
    @Inject
    Analytics analytics;
    @Inject
    LanguageManager contextProvider;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onStart() {
        super.onStart();

        analytics.trackScreen(this, "Monthly Schedule");
    }

    // EVENTS

    @Override
    public void onBackPressed() {
        // Back first closes an open month list and finishes the activity only when the list is
        // already hidden.
        if (binding.monthListContainer.getVisibility() == View.VISIBLE) {
            binding.monthListContainer.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (!initialized) {
                initialized = true;
                scrollToToday();
            }
        }
    }

    /**
     * The year comes from currentDate, and the adapter is configured before the data arrives;
     * showMonthData later fills in the items on the main thread.
     */
    private void loadMonth(int month) {
        int year = currentDate.getYear();
        dayAdapter.configure(currentDate, preferences.uses24HourFormat(this),
                timeAdjuster, year, month, timeZone);
        TextViewHelper.INSTANCE.setText(binding.monthButton,
                getResources().getStringArray(R.array.monthNames)[month - 1]);

        App.eventBus.getBackground().execute(() -> loadMonthlyData(year, month));
    }

    /**
     * Fills the print layout's table with the month's days: a padded day number with a weekday
     * name, and the six prayer times or "-" for days with no entry.
     */
    private View bindMonthTable(View view, int month, int year, SparseArray data) {
        TableLayout tableLayout = view.findViewById(R.id.tableLayout);

        Typeface boldFont = AppUtils.loadFont(view.getContext(), R.font.roboto_bold);
        int totalDays = daysInMonth(year, month);
        for (int position = 1; position <= totalDays; position++) {
            TableRow row = getDayRow(tableLayout, position);

            // Entries are keyed by day of month, so a missing day yields null and every time cell
            // for that row shows "-".
            PrayerTimeEntity prayerTimeEntity = (PrayerTimeEntity) data.get(position, null);

            DateTime date = new DateTime(year, month, position, 0, 0, timeZone);
            TextView dayTextView = row.findViewById(R.id.day);
            // Joda's dayOfWeek runs from 1 for Monday to 7 for Sunday and is used directly as the
            // array index, so entry 0 of the array is never read here.
            String dayName = getResources().getStringArray(R.array.weekdayNamesShort)[date.dayOfWeek().get()];
            // Single-digit days are zero-padded before digit conversion, e.g. day 5 becomes "05"
            // and day 12 stays "12".
            SpannableString dayString = new SpannableString(AppUtils.toArabicDigits((position < 10 ? "0" : "") + String.valueOf(position), false));
            SpannableString dayNameString = new SpannableString(" / " + dayName);
            dayString.setSpan(new StyleSpan(Typeface.BOLD), 0, dayString.length(), 0);
            if (boldFont != null) {
                dayString.setSpan(new CustomTypefaceSpan(boldFont), 0, dayString.length(), 0);
            }
            TextViewHelper.INSTANCE.setTextWithMetrics(dayTextView, TextUtils.concat(dayString, dayNameString), TextView.BufferType.SPANNABLE);

            if (position % 2 == 0) {
                ViewCompat.setBackground(row, ContextCompat.getDrawable(this, R.drawable.monthly_print_row_bg));
            }

            // Even rows get the alternate background and a 66 px minimum height; odd rows get 98
            // px.
            row.setMinimumHeight(position % 2 == 0 ? 66 : 98);
            // Each time is stored epoch millis plus the user adjustment for its slot (0 Fajr
            // through 5 Isha), rendered in the location's time zone.
            TextViewHelper.INSTANCE.setText(row.findViewById(R.id.fajr),
                    prayerTimeEntity != null ? AppUtils.toArabicDigits(AppUtils.formatTimeWithMarker(dateFormatter, new DateTime(prayerTimeEntity.getFajr() + timeAdjuster.getAdjustmentMillis(0), timeZone), true, false), false) : "-");
            TextViewHelper.INSTANCE.setText(row.findViewById(R.id.shuruq),
                    prayerTimeEntity != null ? AppUtils.toArabicDigits(AppUtils.formatTimeWithMarker(dateFormatter, new DateTime(prayerTimeEntity.getShuruq() + timeAdjuster.getAdjustmentMillis(1), timeZone), true, false), false) : "-");
            TextViewHelper.INSTANCE.setText(row.findViewById(R.id.dhuhr),
                    prayerTimeEntity != null ? AppUtils.toArabicDigits(AppUtils.formatTimeWithMarker(dateFormatter, new DateTime(prayerTimeEntity.getDhuhr() + timeAdjuster.getAdjustmentMillis(2), timeZone), true, false), false) : "-");
            TextViewHelper.INSTANCE.setText(row.findViewById(R.id.asr),
                    prayerTimeEntity != null ? AppUtils.toArabicDigits(AppUtils.formatTimeWithMarker(dateFormatter, new DateTime(prayerTimeEntity.getAsr() + timeAdjuster.getAdjustmentMillis(3), timeZone), true, false), false) : "-");
            TextViewHelper.INSTANCE.setText(row.findViewById(R.id.maghrib),
                    prayerTimeEntity != null ? AppUtils.toArabicDigits(AppUtils.formatTimeWithMarker(dateFormatter, new DateTime(prayerTimeEntity.getMaghrib() + timeAdjuster.getAdjustmentMillis(4), timeZone), true, false), false) : "-");
            TextViewHelper.INSTANCE.setText(row.findViewById(R.id.isha),
                    prayerTimeEntity != null ? AppUtils.toArabicDigits(AppUtils.formatTimeWithMarker(dateFormatter, new DateTime(prayerTimeEntity.getIsha() + timeAdjuster.getAdjustmentMillis(5), timeZone), true, false), false) : "-");
        }

        // Rows past the month's end are hidden, e.g. a 28-day February hides rows 29 to 31.
        for (int position = totalDays + 1; position <= 31; position++) {
            TableRow row = getDayRow(tableLayout, position);
            row.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * UTC is used only to read the month length, e.g. 2024 and 2 give 29 and 2023 and 2 give 28.
     */
    private int daysInMonth(int year, int month) {
        return new DateTime(year, month, 1, 0, 0, DateTimeZone.UTC).dayOfMonth().getMaximumValue();
    }

    /**
     * Names longer than four characters become their first three plus a dot, e.g. "Maghrib"
     * becomes "Mag."; names of four characters or fewer are unchanged.
     */
    private String shortenName(String title) {
        if (title.length() > 4) {
            title = title.subSequence(0, 3) + ".";
        }
        return title;
    }

    /**
     * Valid for positions 1 to 31 only; position 0 or 32 falls outside the id list.
     */
    private TableRow getDayRow(TableLayout tableLayout, int position) {
        return tableLayout.findViewById(dayViewIds.get(position - 1));
    }

    /**
     * Replaces all adapter items with one item per day, null entries included, then reveals the
     * body and month button and hides the progress bar.
     */
    private void showMonthData(int totalDays, SparseArray data) {
        List<MonthlyScheduleItem> items = new ArrayList<>();
        for (int position = 1; position <= totalDays; position += 1) {
            PrayerTimeEntity timeModel = (PrayerTimeEntity) data.get(position, null);
            items.add(new MonthlyScheduleItem(timeModel, position));
        }

        dayAdapter.clear();
        dayAdapter.addItems(0, items);
        dayAdapter.notifyDataSetChanged();

        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        findViewById(R.id.bodyLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.monthButton).setVisibility(View.VISIBLE);
    }

    // BACKGROUND TASKS

    private void loadMonthlyData(int year, int month) {
        SparseArray data = PrayerTimeEntity.getMonthlyPrayerTime(location.getId(),
                PrayerManager.Companion.getInstance().getCalculationMethodId(),
                year, month);

        int daysInMonth = daysInMonth(year, month);
        App.eventBus.getMain().execute(() -> showMonthData(daysInMonth, data));
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onShareClicked(View view) {
        startShare();
    }

    private void toggleMenu(View view) {
        binding.monthListContainer.setVisibility(binding.monthListContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    private void hideMenu(View view) {
        binding.monthListContainer.setVisibility(View.GONE);
    }

    /**
     * The month is read from the clicked view's tag rather than from the list position.
     */
    private void onMonthSelected(AdapterView<?> parent, View view, int position, long id) {
        MonthListAdapter.Item selectedItem = (MonthListAdapter.Item) view.getTag();
        selectedMonth = selectedItem.month;
        binding.monthListContainer.setVisibility(View.GONE);

        monthAdapter.setSelectedMonth(selectedMonth);
        monthAdapter.notifyDataSetChanged();

        loadMonth(selectedMonth);

        // The list scrolls to today when the chosen month is the current one, and to the first day
        // otherwise.
        scrollToToday();
    }

    /**
     * Returns the Kotlin Unit type so the method fits the function type that doOnLayout expects.
     */
    private Unit createScrollHandler(int position, View view) {
        this.dayScroller = new CenteredSmoothScroller(this);
        this.dayScroller.setTargetPosition(position);
        binding.recyclerView.getLayoutManager().startSmoothScroll(this.dayScroller);
        return null;
    }

    /**
     * Skips scrolling for a finished or destroyed activity; doOnLayout delays the scroll until the
     * list has been laid out.
     */
    private void scrollToPosition(int position) {
        if (!AppUtils.isActivityAlive(this)) {
            return;
        }

        ViewKt.doOnLayout(binding.recyclerView, target -> createScrollHandler(position, (View) target));
    }

    /**
     * Runs on the main executor, since it binds and draws views and starts the share activity.
     */
    private void exportPdf(MonthlyPrintBinding printBinding, int year, SparseArray data, Context themedContext) {
        View rootView = printBinding.getRoot();

        // Bind the month table to the print view
        View createdView = bindMonthTable(rootView, selectedMonth, year, data);

        // Calculate the dimensions of the view
        int width = createdView.getWidth();
        int height = createdView.getHeight();

        // If the dimensions could not be obtained directly, measure the view
        if (width <= 0 || height <= 0) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            createdView.setDrawingCacheEnabled(true);
            createdView.measure(widthMeasureSpec, heightMeasureSpec);
            width = createdView.getMeasuredWidth();
            height = createdView.getMeasuredHeight();
        }

        // Proceed with exporting if the dimensions are valid
        if (width > 0 && height > 0) {
            FileOutputStream outputStream = null;
            PdfDocument pdfDocument = null;
            PdfDocument.Page page = null;
            try {
                // Layout and cache the view for drawing
                createdView.layout(0, 0, width, height);
                createdView.buildDrawingCache(true);

                // Prepare an intent to share the generated PDF file
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                // Determine the directory and create it if necessary
                File directory = new File(getFilesDir(), "images");
                // If the directory cannot be created, a toast is shown but the method continues;
                // opening the file then fails and the catch block reports the error.
                if (!directory.exists()) {
                    if (!directory.mkdir()) {
                        showError("Error: Couldn't create a directory.");
                    }
                }

                // File name from the year, the month and the hash of the location id
                File file = new File(directory, String.valueOf(currentDate.getYear())
                        + String.valueOf(selectedMonth < 10 ? "0" + selectedMonth : selectedMonth)
                        + "-"
                        + String.valueOf(PrayerManager.Companion.getInstance().getGeoLocationId()).hashCode()
                        + ".pdf"
                );

                outputStream = new FileOutputStream(file);


                // Create a new PdfDocument instance
                pdfDocument = new PdfDocument();

                // Start a page sized by the print dimension resources
                page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(
                        getApplicationContext().getResources().getDimensionPixelSize(R.dimen.monthly_print_page_width),
                        getApplicationContext().getResources().getDimensionPixelSize(R.dimen.monthly_print_page_height),
                        1
                ).create());

                // Draw the view content onto the PDF page
                createdView.draw(page.getCanvas());

                // Finish the page and write the PDF to the file
                pdfDocument.finishPage(page);
                pdfDocument.writeTo(outputStream);

                // Close the output stream
                outputStream.flush();
                outputStream.close();

                // Close the PdfDocument
                pdfDocument.close();

                // Get a URI for the file using the FileProvider
                Uri pdfUri = FileProvider.getUriForFile(themedContext, "com.beltero.android.sajde.files", file);

                // Grant temporary read permission to the URI
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Set the PDF URI and type in the intent
                shareIntent.setDataAndType(pdfUri, "application/pdf");

                // Add the PDF URI to the intent
                shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.prayer_times) + "\n"
                                + location.getTitle() + ", "
                                + getResources().getStringArray(R.array.monthNames)[selectedMonth - 1] + " "
                                + year + "\n\n" + getString(R.string.download_url));

                // Start the share activity with a chooser
                startActivity(Intent.createChooser(shareIntent, themedContext.getString(R.string.shareButton)));

            } catch (Exception e) {
                // Releases whatever was opened before the failure; the stream and document may
                // still be open.
                Logger.logException(e);
                closeQuietly(outputStream, pdfDocument, page);
                // If any exception occurs during the process show an error
                showError("Error: Couldn't generate an image.");
            }
        } else {
            showError("Error: Couldn't calculate view dimensions.");
        }
    }

    /**
     * Runs on the background executor and reads selectedMonth at that moment, so the exported
     * month is the one selected when the share started.
     */
    private void prepareExport(int year, MonthlyPrintBinding printBinding, Context themedContext) {
        // Fetch necessary data
        SparseArray data = PrayerTimeEntity.getMonthlyPrayerTime(location.getId(),
                PrayerManager.Companion.getInstance().getCalculationMethodId(), year, selectedMonth);

        // Execute the PDF export on the main thread
        App.eventBus.getMain().execute(() -> exportPdf(printBinding, year, data, themedContext));
    }

    /**
     * Builds the print layout with a context wrapped by the language manager, so its strings use
     * that configuration; the export then continues on the background executor.
     */
    private void populateShareView() {
        // Context with localized configuration
        Context themedContext = contextProvider.wrapContext(this);
        MonthlyPrintBinding printBinding = MonthlyPrintBinding.inflate(LayoutInflater.from(themedContext));

        // Populate the app name, description, and site URL
        TextViewHelper.INSTANCE.setText(printBinding.monthlyPrintAppName, themedContext.getString(R.string.app_name));
        TextViewHelper.INSTANCE.setText(printBinding.monthlyPrintDescription, themedContext.getString(R.string.app_description));

        // Extract and format the site URL
        String siteUrl = getString(R.string.site_url);
        // The URL is split just after "://": the scheme part stays plain and the rest becomes bold
        // green; if "://" is absent, indexOf gives -1, so the split falls after the first two
        // characters.
        SpannableString startPart = new SpannableString(siteUrl.substring(0, siteUrl.indexOf("://") + 3));
        SpannableString endPart = new SpannableString(siteUrl.substring(siteUrl.indexOf("://") + 3));

        // Apply formatting to the site URL
        endPart.setSpan(new StyleSpan(Typeface.BOLD), 0, endPart.length(), 0);
        endPart.setSpan(new ForegroundColorSpan(ContextCompat.getColor(themedContext, R.color.monthly_green)), 0, endPart.length(), 0);
        TextViewHelper.INSTANCE.setTextWithMetrics(printBinding.siteUrl, TextUtils.concat(startPart, endPart), TextView.BufferType.SPANNABLE);

        // Set up the city name and the corresponding month name
        SpannableString cityName = new SpannableString(
                location != null ? location.getTitle() + AppUtils.localizeComma(",") + " " : "");
        cityName.setSpan(new StyleSpan(Typeface.NORMAL), 0, cityName.length(), 0);
        cityName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.monthly_main_color)), 0, cityName.length(), 0);

        SpannableString monthName = new SpannableString(getResources().getStringArray(R.array.monthNames)[selectedMonth - 1]);
        monthName.setSpan(new StyleSpan(Typeface.BOLD), 0, monthName.length(), 0);
        monthName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.monthly_green)), 0, monthName.length(), 0);

        // Merge city name and month name
        TextViewHelper.INSTANCE.setTextWithMetrics(printBinding.printMonthTitle, TextUtils.concat(cityName, monthName), TextView.BufferType.SPANNABLE);

        // Set the current year
        int year = currentDate.getYear();
        TextViewHelper.INSTANCE.setText(printBinding.printYear, AppUtils.toArabicDigits(String.valueOf(year), false));

        // Set table headers
        TextViewHelper.INSTANCE.setText(printBinding.headerFajr, themedContext.getString(R.string.fajrName));
        TextViewHelper.INSTANCE.setText(printBinding.headerShuruq, themedContext.getString(R.string.shuruqName));
        TextViewHelper.INSTANCE.setText(printBinding.headerDhuhr, themedContext.getString(R.string.dhuhrName));
        TextViewHelper.INSTANCE.setText(printBinding.headerAsr, themedContext.getString(R.string.asrName));
        TextViewHelper.INSTANCE.setText(printBinding.headerMaghrib, themedContext.getString(R.string.maghribName));
        TextViewHelper.INSTANCE.setText(printBinding.headerIsha, themedContext.getString(R.string.ishaName));

        // Prepare the export
        App.eventBus.getBackground().execute(() -> prepareExport(year, printBinding, themedContext));
    }

    private void scrollToToday() {
        // In the current month the target is today's day minus one, e.g. the 15th gives position
        // 14; in any other month it is position 0. The 300 ms delay gives the list time to receive
        // its items.
        int adjustedPosition = currentDate.monthOfYear().get() == selectedMonth ? timeAdjuster.now.getDayOfMonth() - 1 : 0;
        binding.recyclerView.postDelayed(() -> scrollToPosition(adjustedPosition), 300);
    }

    private void startShare() {
        AsyncTaskRunner.post(this::populateShareView);
    }

    private void showError(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each close runs in its own try block, so one failure does not skip the rest; an open page is
     * finished before the document is closed.
     */
    private void closeQuietly(FileOutputStream outputStream, PdfDocument pdfDocument, PdfDocument.Page page) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception ignored) {
            }
        }
        if (pdfDocument != null) {
            if (page != null) {
                try {
                    pdfDocument.finishPage(page);
                } catch (Exception ignored) {
                }
            }
            try {
                pdfDocument.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The injected fields, such as themeManager below, are used only after super.onCreate has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Call the superclass's onCreate method
        super.onCreate(savedInstanceState);

        // Inflate the layout and set it as the content view
        binding = MonthlyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.getRoot().setBackground(themeManager.createDrawable(WallpaperDrawableFactory.Mode.IMAGE_WITH_SHADOW));

        // Set text for various headers using the TextViewHelper
        TextViewHelper.INSTANCE.setText(binding.monthlyHeaderText, "\u25cf");
        TextViewHelper.INSTANCE.setText(binding.fajrHeader, shortenName(getString(R.string.fajrName)));
        TextViewHelper.INSTANCE.setText(binding.shuruqHeader, shortenName(getString(R.string.shuruqName)));
        TextViewHelper.INSTANCE.setText(binding.dhuhrHeader, shortenName(getString(R.string.dhuhrName)));
        TextViewHelper.INSTANCE.setText(binding.asrHeader, shortenName(getString(R.string.asrName)));
        TextViewHelper.INSTANCE.setText(binding.maghribHeader, shortenName(getString(R.string.maghribName)));
        TextViewHelper.INSTANCE.setText(binding.ishaHeader, shortenName(getString(R.string.ishaName)));

        // Set up click listeners for close and share buttons
        binding.closeButton.setOnClickListener(this::onCloseClicked);
        binding.shareButton.setOnClickListener(this::onShareClicked);

        // Apply dynamic button tinting based on resource color
        ButtonTint.INSTANCE.applyTint(this, binding.monthButton, R.color.btn_nav_color_default);

        // Set a click listener to toggle a menu
        binding.monthButton.setOnClickListener(this::toggleMenu);

        // Initialize and set up the RecyclerView
        dayAdapter = new MonthlyScheduleAdapter(new ArrayList<MonthlyScheduleItem>());
        binding.recyclerView.setAdapter(dayAdapter);
        LinearLayoutManager monthlyLayoutManager = new LinearLayoutManager(this);
        monthlyLayoutManager.setSmoothScrollbarEnabled(true);
        binding.recyclerView.setLayoutManager(monthlyLayoutManager);
        binding.recyclerView.setHasFixedSize(false);

        // Initialize the time adjuster
        timeAdjuster = new PrayerTimeSchedule();

        // Configure the menu visibility and behavior
        binding.monthListContainer.setVisibility(View.GONE);
        binding.monthListContainer.setOnClickListener(this::hideMenu);

        // Proceed only when a city is selected
        location = PrayerManager.Companion.getInstance().getLocationSubject().getValue();
        if (location != null) {

            String pattern = AppUtils.getTimeFormatPattern();
            dateFormatter = DateTimeFormat.forPattern(pattern);

            // This zone is used for every DateTime built for display and for the print table.
            timeZone = AppUtils.getTimeZoneById(location.getTimezone(false));

            // Initialization of the current month and day
            currentDate = timeAdjuster.now.withTimeAtStartOfDay()
                    .toLocalDateTime();
            selectedMonth = currentDate.getMonthOfYear();

            // Setup for the month list and adapter
            monthAdapter = new MonthListAdapter(this, timeAdjuster);
            monthAdapter.setSelectedMonth(selectedMonth);
            // Adds one entry per month name, as positions 0 to 11.
            for (int position = 0; position < getResources().getStringArray(R.array.monthNames).length; position += 1) {
                monthAdapter.add(position);
            }
            binding.monthList.setAdapter(monthAdapter);
            loadMonth(selectedMonth);
        } else {
            showError("Error: City not selected.");
            finish();
        }

        // Set up a click listener to handle month selection
        binding.monthList.setOnItemClickListener(this::onMonthSelected);
    }
}
