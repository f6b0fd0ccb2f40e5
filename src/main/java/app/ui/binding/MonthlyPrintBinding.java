/*
 * Binds the monthly_print layout to typed fields: 31 nested PrayerTimesRowBinding rows, six header
 * TextViews, a logo, app name and description texts, month title, year, site text and a
 * TableLayout. inflate builds the view tree detached and calls bind, and bind can also be used on
 * a view that already exists. bind resolves 45 child views once each, in a fixed order, and throws
 * a NullPointerException naming the first id it can't find, so every field of a returned instance
 * is non-null. Instances hold no state besides these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MonthlyPrintBinding implements ViewBinding {
    /**
     * Private root returned by getRoot; the same object is also stored in contentLayout.
     */
    private final LinearLayout rootView;

    public final LinearLayout appLayout;

    /**
     * Each dayN field is a nested binding built over the view with id dayN, so a row's own views
     * are reached through that binding's fields; the fields run from day1 to day31 with no gap.
     */
    public final PrayerTimesRowBinding day1;

    public final PrayerTimesRowBinding day10;

    public final PrayerTimesRowBinding day11;

    public final PrayerTimesRowBinding day12;

    public final PrayerTimesRowBinding day13;

    public final PrayerTimesRowBinding day14;

    public final PrayerTimesRowBinding day15;

    public final PrayerTimesRowBinding day16;

    public final PrayerTimesRowBinding day17;

    public final PrayerTimesRowBinding day18;

    public final PrayerTimesRowBinding day19;

    public final PrayerTimesRowBinding day2;

    public final PrayerTimesRowBinding day20;

    public final PrayerTimesRowBinding day21;

    public final PrayerTimesRowBinding day22;

    public final PrayerTimesRowBinding day23;

    public final PrayerTimesRowBinding day24;

    public final PrayerTimesRowBinding day25;

    public final PrayerTimesRowBinding day26;

    public final PrayerTimesRowBinding day27;

    public final PrayerTimesRowBinding day28;

    public final PrayerTimesRowBinding day29;

    public final PrayerTimesRowBinding day3;

    public final PrayerTimesRowBinding day30;

    public final PrayerTimesRowBinding day31;

    public final PrayerTimesRowBinding day4;

    public final PrayerTimesRowBinding day5;

    public final PrayerTimesRowBinding day6;

    public final PrayerTimesRowBinding day7;

    public final PrayerTimesRowBinding day8;

    public final PrayerTimesRowBinding day9;

    /**
     * Header fields are plain TextViews found by the matching header_ ids, for example headerAsr
     * by header_asr.
     */
    public final TextView headerAsr;

    public final TextView headerDhuhr;

    public final TextView headerFajr;

    public final TextView headerIsha;

    public final TextView headerMaghrib;

    public final TextView headerShuruq;

    /**
     * Not a separate child: bind sets it to the root view itself, so contentLayout and getRoot()
     * return the same object.
     */
    public final LinearLayout contentLayout;

    public final ImageView logo;

    public final TextView monthlyPrintDescription;

    public final TextView monthlyPrintAppName;

    /**
     * Found by the print_city id rather than by an id carrying its own name, so renaming either
     * side must keep that pairing.
     */
    public final TextView printMonthTitle;

    public final TextView printYear;

    /**
     * bind only finds this TextView and sets no text on it; filling it is up to the caller.
     */
    public final TextView siteUrl;

    public final TableLayout tableLayout;

    /**
     * Only bind calls this constructor, after every reference has been checked non-null; the
     * arguments follow the field order, with the days sorted as strings (day1, day10 to day19,
     * day2, ...).
     */
    private MonthlyPrintBinding(LinearLayout rootView,
            LinearLayout appLayout, PrayerTimesRowBinding day1,
            PrayerTimesRowBinding day10, PrayerTimesRowBinding day11,
            PrayerTimesRowBinding day12, PrayerTimesRowBinding day13,
            PrayerTimesRowBinding day14, PrayerTimesRowBinding day15,
            PrayerTimesRowBinding day16, PrayerTimesRowBinding day17,
            PrayerTimesRowBinding day18, PrayerTimesRowBinding day19,
            PrayerTimesRowBinding day2, PrayerTimesRowBinding day20,
            PrayerTimesRowBinding day21, PrayerTimesRowBinding day22,
            PrayerTimesRowBinding day23, PrayerTimesRowBinding day24,
            PrayerTimesRowBinding day25, PrayerTimesRowBinding day26,
            PrayerTimesRowBinding day27, PrayerTimesRowBinding day28,
            PrayerTimesRowBinding day29, PrayerTimesRowBinding day3,
            PrayerTimesRowBinding day30, PrayerTimesRowBinding day31,
            PrayerTimesRowBinding day4, PrayerTimesRowBinding day5,
            PrayerTimesRowBinding day6, PrayerTimesRowBinding day7,
            PrayerTimesRowBinding day8, PrayerTimesRowBinding day9,
            TextView headerAsr, TextView headerDhuhr,
            TextView headerFajr, TextView headerIsha,
            TextView headerMaghrib, TextView headerShuruq,
            LinearLayout contentLayout, ImageView logo,
            TextView monthlyPrintDescription, TextView monthlyPrintAppName,
            TextView printMonthTitle, TextView printYear, TextView siteUrl,
            TableLayout tableLayout) {
        this.rootView = rootView;
        this.appLayout = appLayout;
        this.day1 = day1;
        this.day10 = day10;
        this.day11 = day11;
        this.day12 = day12;
        this.day13 = day13;
        this.day14 = day14;
        this.day15 = day15;
        this.day16 = day16;
        this.day17 = day17;
        this.day18 = day18;
        this.day19 = day19;
        this.day2 = day2;
        this.day20 = day20;
        this.day21 = day21;
        this.day22 = day22;
        this.day23 = day23;
        this.day24 = day24;
        this.day25 = day25;
        this.day26 = day26;
        this.day27 = day27;
        this.day28 = day28;
        this.day29 = day29;
        this.day3 = day3;
        this.day30 = day30;
        this.day31 = day31;
        this.day4 = day4;
        this.day5 = day5;
        this.day6 = day6;
        this.day7 = day7;
        this.day8 = day8;
        this.day9 = day9;
        this.headerAsr = headerAsr;
        this.headerDhuhr = headerDhuhr;
        this.headerFajr = headerFajr;
        this.headerIsha = headerIsha;
        this.headerMaghrib = headerMaghrib;
        this.headerShuruq = headerShuruq;
        this.contentLayout = contentLayout;
        this.logo = logo;
        this.monthlyPrintDescription = monthlyPrintDescription;
        this.monthlyPrintAppName = monthlyPrintAppName;
        this.printMonthTitle = printMonthTitle;
        this.printYear = printYear;
        this.siteUrl = siteUrl;
        this.tableLayout = tableLayout;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Form with no parent: the root gets no layout params from a parent and is never attached.
     */
    public static MonthlyPrintBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with false so parent only shapes the layout params, then adds the root by hand when
     * asked; with attachToParent true, a null parent throws at addView.
     */
    public static MonthlyPrintBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.monthly_print, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child with ViewBindings.findChildViewById, which searches below
     * rootView rather than matching rootView itself. rootView must be a LinearLayout, or the casts
     * for contentLayout and the constructor throw ClassCastException even after every lookup has
     * passed.
     */
    public static MonthlyPrintBinding bind(View rootView) {
        int id;
        // A break from this labelled block leaves id holding the id that failed, and control falls
        // to the error code below instead of reaching the return.
        missingId: {
            id = R.id.app_ll;
            LinearLayout appLayout = ViewBindings.findChildViewById(rootView, id);
            if (appLayout == null) {
                break missingId;
            }

            // Each dayN view is checked for null and then handed to PrayerTimesRowBinding.bind at
            // once, before the next lookup, so if that nested bind throws, the later ids are never
            // checked.
            id = R.id.day1;
            View day1 = ViewBindings.findChildViewById(rootView, id);
            if (day1 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day1 = PrayerTimesRowBinding.bind(day1);

            // Lookups run in string order of the id names, so day10 through day19 come before
            // day2. Example: if both day3 and day12 are absent, day12 fails first and the message
            // names day12.
            id = R.id.day10;
            View day10 = ViewBindings.findChildViewById(rootView, id);
            if (day10 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day10 = PrayerTimesRowBinding.bind(day10);

            id = R.id.day11;
            View day11 = ViewBindings.findChildViewById(rootView, id);
            if (day11 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day11 = PrayerTimesRowBinding.bind(day11);

            id = R.id.day12;
            View day12 = ViewBindings.findChildViewById(rootView, id);
            if (day12 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day12 = PrayerTimesRowBinding.bind(day12);

            id = R.id.day13;
            View day13 = ViewBindings.findChildViewById(rootView, id);
            if (day13 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day13 = PrayerTimesRowBinding.bind(day13);

            id = R.id.day14;
            View day14 = ViewBindings.findChildViewById(rootView, id);
            if (day14 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day14 = PrayerTimesRowBinding.bind(day14);

            id = R.id.day15;
            View day15 = ViewBindings.findChildViewById(rootView, id);
            if (day15 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day15 = PrayerTimesRowBinding.bind(day15);

            id = R.id.day16;
            View day16 = ViewBindings.findChildViewById(rootView, id);
            if (day16 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day16 = PrayerTimesRowBinding.bind(day16);

            id = R.id.day17;
            View day17 = ViewBindings.findChildViewById(rootView, id);
            if (day17 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day17 = PrayerTimesRowBinding.bind(day17);

            id = R.id.day18;
            View day18 = ViewBindings.findChildViewById(rootView, id);
            if (day18 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day18 = PrayerTimesRowBinding.bind(day18);

            id = R.id.day19;
            View day19 = ViewBindings.findChildViewById(rootView, id);
            if (day19 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day19 = PrayerTimesRowBinding.bind(day19);

            // day2 is reached only after day1 and day10 to day19, eleven ids in all, have been
            // found.
            id = R.id.day2;
            View day2 = ViewBindings.findChildViewById(rootView, id);
            if (day2 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day2 = PrayerTimesRowBinding.bind(day2);

            id = R.id.day20;
            View day20 = ViewBindings.findChildViewById(rootView, id);
            if (day20 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day20 = PrayerTimesRowBinding.bind(day20);

            id = R.id.day21;
            View day21 = ViewBindings.findChildViewById(rootView, id);
            if (day21 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day21 = PrayerTimesRowBinding.bind(day21);

            id = R.id.day22;
            View day22 = ViewBindings.findChildViewById(rootView, id);
            if (day22 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day22 = PrayerTimesRowBinding.bind(day22);

            id = R.id.day23;
            View day23 = ViewBindings.findChildViewById(rootView, id);
            if (day23 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day23 = PrayerTimesRowBinding.bind(day23);

            id = R.id.day24;
            View day24 = ViewBindings.findChildViewById(rootView, id);
            if (day24 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day24 = PrayerTimesRowBinding.bind(day24);

            id = R.id.day25;
            View day25 = ViewBindings.findChildViewById(rootView, id);
            if (day25 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day25 = PrayerTimesRowBinding.bind(day25);

            id = R.id.day26;
            View day26 = ViewBindings.findChildViewById(rootView, id);
            if (day26 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day26 = PrayerTimesRowBinding.bind(day26);

            id = R.id.day27;
            View day27 = ViewBindings.findChildViewById(rootView, id);
            if (day27 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day27 = PrayerTimesRowBinding.bind(day27);

            id = R.id.day28;
            View day28 = ViewBindings.findChildViewById(rootView, id);
            if (day28 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day28 = PrayerTimesRowBinding.bind(day28);

            id = R.id.day29;
            View day29 = ViewBindings.findChildViewById(rootView, id);
            if (day29 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day29 = PrayerTimesRowBinding.bind(day29);

            // day3 follows day29; day30 and day31 come straight after it, then day4 to day9.
            id = R.id.day3;
            View day3 = ViewBindings.findChildViewById(rootView, id);
            if (day3 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day3 = PrayerTimesRowBinding.bind(day3);

            id = R.id.day30;
            View day30 = ViewBindings.findChildViewById(rootView, id);
            if (day30 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day30 = PrayerTimesRowBinding.bind(day30);

            id = R.id.day31;
            View day31 = ViewBindings.findChildViewById(rootView, id);
            if (day31 == null) {
                break missingId;
            }
            // day31 is required like every other row, so a layout with fewer than 31 day views
            // fails here or earlier, whatever month is being shown.
            PrayerTimesRowBinding binding_day31 = PrayerTimesRowBinding.bind(day31);

            id = R.id.day4;
            View day4 = ViewBindings.findChildViewById(rootView, id);
            if (day4 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day4 = PrayerTimesRowBinding.bind(day4);

            id = R.id.day5;
            View day5 = ViewBindings.findChildViewById(rootView, id);
            if (day5 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day5 = PrayerTimesRowBinding.bind(day5);

            id = R.id.day6;
            View day6 = ViewBindings.findChildViewById(rootView, id);
            if (day6 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day6 = PrayerTimesRowBinding.bind(day6);

            id = R.id.day7;
            View day7 = ViewBindings.findChildViewById(rootView, id);
            if (day7 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day7 = PrayerTimesRowBinding.bind(day7);

            id = R.id.day8;
            View day8 = ViewBindings.findChildViewById(rootView, id);
            if (day8 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day8 = PrayerTimesRowBinding.bind(day8);

            id = R.id.day9;
            View day9 = ViewBindings.findChildViewById(rootView, id);
            if (day9 == null) {
                break missingId;
            }
            PrayerTimesRowBinding binding_day9 = PrayerTimesRowBinding.bind(day9);

            // The headers are also checked in alphabetical order: asr, dhuhr, fajr, isha, maghrib,
            // shuruq.
            id = R.id.header_asr;
            TextView headerAsr = ViewBindings.findChildViewById(rootView, id);
            if (headerAsr == null) {
                break missingId;
            }

            id = R.id.header_dhuhr;
            TextView headerDhuhr = ViewBindings.findChildViewById(rootView, id);
            if (headerDhuhr == null) {
                break missingId;
            }

            id = R.id.header_fajr;
            TextView headerFajr = ViewBindings.findChildViewById(rootView, id);
            if (headerFajr == null) {
                break missingId;
            }

            id = R.id.header_isha;
            TextView headerIsha = ViewBindings.findChildViewById(rootView, id);
            if (headerIsha == null) {
                break missingId;
            }

            id = R.id.header_maghrib;
            TextView headerMaghrib = ViewBindings.findChildViewById(rootView, id);
            if (headerMaghrib == null) {
                break missingId;
            }

            id = R.id.header_shuruq;
            TextView headerShuruq = ViewBindings.findChildViewById(rootView, id);
            if (headerShuruq == null) {
                break missingId;
            }

            // There is no lookup and no null check here, because findChildViewById only searches
            // below the root, so the root itself is taken by cast. This step can't break out of
            // the block, but the cast throws ClassCastException for a root that is not a
            // LinearLayout.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.monthly_print_app_description;
            TextView monthlyPrintDescription = ViewBindings.findChildViewById(rootView, id);
            if (monthlyPrintDescription == null) {
                break missingId;
            }

            id = R.id.monthly_print_app_name;
            TextView monthlyPrintAppName = ViewBindings.findChildViewById(rootView, id);
            if (monthlyPrintAppName == null) {
                break missingId;
            }

            // The print_city id fills printMonthTitle, so any code that sets the month title
            // writes into that view.
            id = R.id.print_city;
            TextView printMonthTitle = ViewBindings.findChildViewById(rootView, id);
            if (printMonthTitle == null) {
                break missingId;
            }

            id = R.id.print_year;
            TextView printYear = ViewBindings.findChildViewById(rootView, id);
            if (printYear == null) {
                break missingId;
            }

            id = R.id.site_url;
            TextView siteUrl = ViewBindings.findChildViewById(rootView, id);
            if (siteUrl == null) {
                break missingId;
            }

            // The TableLayout is the last of the 45 lookups; once it passes, nothing else can
            // break out of the block.
            id = R.id.tableLayout;
            TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
            if (tableLayout == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; the root is cast again here and passed
            // twice, as rootView and as contentLayout.
            return new MonthlyPrintBinding((LinearLayout) rootView, appLayout, binding_day1,
                    binding_day10, binding_day11, binding_day12, binding_day13, binding_day14,
                    binding_day15, binding_day16, binding_day17, binding_day18, binding_day19,
                    binding_day2, binding_day20, binding_day21, binding_day22, binding_day23,
                    binding_day24, binding_day25, binding_day26, binding_day27, binding_day28,
                    binding_day29, binding_day3, binding_day30, binding_day31, binding_day4,
                    binding_day5, binding_day6, binding_day7, binding_day8, binding_day9,
                    headerAsr, headerDhuhr, headerFajr, headerIsha, headerMaghrib, headerShuruq,
                    contentLayout, logo, monthlyPrintDescription, monthlyPrintAppName, printMonthTitle,
                    printYear, siteUrl, tableLayout);
        }
        // getResourceName turns the failed numeric id into its full resource name, in the form
        // package:id/day12, so the exception names the missing view. Throwing here instead of
        // returning null means callers never get a partly bound instance.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
