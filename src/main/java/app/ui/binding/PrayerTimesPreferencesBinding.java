/*
 * Wraps the preferences_prayer_times screen, rooted at a PreferenceRootLayout, in fourteen fields.
 * The asr calculation and the prayer times adjustments groups each have a LinearLayout, a
 * description TextView and a RelativeLayout row. The source group has two TextViews and a row. Two
 * icons, two PreferenceSectionLayouts and an included panel wrapped as an ActionPanelBinding
 * complete the set. inflate builds the tree detached and passes its root to bind. bind looks up
 * each id in a fixed order, binds the include on the way, and throws naming the first id it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;
import com.beltero.android.sajde.preferences.views.PreferenceSectionLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class PrayerTimesPreferencesBinding implements ViewBinding {
    /**
     * Private and returned by getRoot as a PreferenceRootLayout, so callers get the custom root
     * type without casting.
     */
    private final PreferenceRootLayout rootView;

    @NonNull
    public final LinearLayout asrCalculation;

    @NonNull
    public final TextView asrCalculationDesc;

    @NonNull
    public final RelativeLayout asrCalculationRow;

    /**
     * firstSection and secondSection are bound from R.id.section1 and R.id.section2. They are
     * declared here but come last in the constructor and in the lookup order.
     */
    @NonNull
    public final PreferenceSectionLayout firstSection;

    @NonNull
    public final ImageView iconSource;

    @NonNull
    public final ImageView iconVerified;

    /**
     * A nested binding, not a view. The included panel's views are reached through this object,
     * whose root is the view found under R.id.include.
     */
    @NonNull
    public final ActionPanelBinding includedLayout;

    @NonNull
    public final LinearLayout prayerTimesAdjustments;

    @NonNull
    public final TextView prayerTimesAdjustmentsDesc;

    @NonNull
    public final RelativeLayout prayerTimesAdjustmentsRow;

    @NonNull
    public final TextView prayerTimesSource;

    @NonNull
    public final TextView prayerTimesSourceLabel;

    @NonNull
    public final RelativeLayout prayerTimesSourceRow;

    @NonNull
    public final PreferenceSectionLayout secondSection;

    /**
     * Parameter order follows the lookups in bind, not the field declarations, with the two
     * sections at the end. The call at the end of bind must keep this order.
     */
    private PrayerTimesPreferencesBinding(@NonNull PreferenceRootLayout rootView,
            @NonNull LinearLayout asrCalculation, @NonNull TextView asrCalculationDesc,
            @NonNull RelativeLayout asrCalculationRow, @NonNull ImageView iconSource,
            @NonNull ImageView iconVerified, @NonNull ActionPanelBinding includedLayout,
            @NonNull LinearLayout prayerTimesAdjustments,
            @NonNull TextView prayerTimesAdjustmentsDesc,
            @NonNull RelativeLayout prayerTimesAdjustmentsRow, @NonNull TextView prayerTimesSource,
            @NonNull TextView prayerTimesSourceLabel,
            @NonNull RelativeLayout prayerTimesSourceRow,
            @NonNull PreferenceSectionLayout firstSection,
            @NonNull PreferenceSectionLayout secondSection) {
        this.rootView = rootView;
        this.asrCalculation = asrCalculation;
        this.asrCalculationDesc = asrCalculationDesc;
        this.asrCalculationRow = asrCalculationRow;
        this.iconSource = iconSource;
        this.iconVerified = iconVerified;
        this.includedLayout = includedLayout;
        this.prayerTimesAdjustments = prayerTimesAdjustments;
        this.prayerTimesAdjustmentsDesc = prayerTimesAdjustmentsDesc;
        this.prayerTimesAdjustmentsRow = prayerTimesAdjustmentsRow;
        this.prayerTimesSource = prayerTimesSource;
        this.prayerTimesSourceLabel = prayerTimesSourceLabel;
        this.prayerTimesSourceRow = prayerTimesSourceRow;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
    }

    @Override
    @NonNull
    public PreferenceRootLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrayerTimesPreferencesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the PreferenceRootLayout itself, which bind
        // casts. A given parent still supplies layout params.
        View root = inflater.inflate(R.layout.preferences_prayer_times, parent, false);
        // attachToParent true needs a non-null parent. The root is attached before bind, so it
        // remains attached if binding then fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrayerTimesPreferencesBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = R.id.asr_calculation;
            // If a view carries this id but is of another class, the cast throws
            // ClassCastException instead of the missing-view message.
            LinearLayout asrCalculation = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (asrCalculation == null) {
                break missingId;
            }

            id = R.id.asr_calculation_desc;
            TextView asrCalculationDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (asrCalculationDesc == null) {
                break missingId;
            }

            id = R.id.asr_calculation_row;
            RelativeLayout asrCalculationRow =
                    (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (asrCalculationRow == null) {
                break missingId;
            }

            id = R.id.icon_source;
            ImageView iconSource = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconSource == null) {
                break missingId;
            }

            id = R.id.icon_verified;
            ImageView iconVerified = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconVerified == null) {
                break missingId;
            }

            id = R.id.include;
            // The include is fetched as a plain View and passed to ActionPanelBinding.bind. Any
            // exception from that call escapes this method before the later lookups run.
            View include = ViewBindings.findChildViewById(rootView, id);
            // When the include is absent, id is still R.id.include, and that name is what the
            // final exception reports.
            if (include == null) {
                break missingId;
            }
            // The nested binding is created before the remaining ids are checked. A later missing
            // view is therefore reported only after the include has bound without error.
            ActionPanelBinding includedLayout = ActionPanelBinding.bind(include);

            id = R.id.prayer_times_adjustments;
            LinearLayout prayerTimesAdjustments =
                    (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (prayerTimesAdjustments == null) {
                break missingId;
            }

            id = R.id.prayer_times_adjustments_desc;
            TextView prayerTimesAdjustmentsDesc =
                    (TextView) ViewBindings.findChildViewById(rootView, id);
            if (prayerTimesAdjustmentsDesc == null) {
                break missingId;
            }

            id = R.id.prayer_times_adjustments_row;
            RelativeLayout prayerTimesAdjustmentsRow =
                    (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (prayerTimesAdjustmentsRow == null) {
                break missingId;
            }

            id = R.id.prayer_times_source;
            TextView prayerTimesSource = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (prayerTimesSource == null) {
                break missingId;
            }

            id = R.id.prayer_times_source_label;
            TextView prayerTimesSourceLabel =
                    (TextView) ViewBindings.findChildViewById(rootView, id);
            if (prayerTimesSourceLabel == null) {
                break missingId;
            }

            // The source row is looked up separately from its two TextViews. Each must exist
            // somewhere under the root, not necessarily inside this row.
            id = R.id.prayer_times_source_row;
            RelativeLayout prayerTimesSourceRow =
                    (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (prayerTimesSourceRow == null) {
                break missingId;
            }

            id = R.id.section1;
            PreferenceSectionLayout firstSection =
                    (PreferenceSectionLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstSection == null) {
                break missingId;
            }

            id = R.id.section2;
            PreferenceSectionLayout secondSection =
                    (PreferenceSectionLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondSection == null) {
                break missingId;
            }

            // The layout's root must be a PreferenceRootLayout, or this cast throws
            // ClassCastException after every lookup has succeeded.
            return new PrayerTimesPreferencesBinding((PreferenceRootLayout) rootView,
                    asrCalculation, asrCalculationDesc, asrCalculationRow, iconSource, iconVerified,
                    includedLayout, prayerTimesAdjustments, prayerTimesAdjustmentsDesc,
                    prayerTimesAdjustmentsRow, prayerTimesSource, prayerTimesSourceLabel,
                    prayerTimesSourceRow, firstSection, secondSection);
        }
        // For example, if everything through prayer_times_source_row is found but section1 is not,
        // id is R.id.section1. The message ends with that resource's name in package:type/entry
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
