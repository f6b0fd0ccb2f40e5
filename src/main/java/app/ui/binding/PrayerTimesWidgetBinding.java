/*
 * Binds a widget layout rooted at a RelativeLayout: city and date texts, a chronometer, a logo,
 * header and content containers, three included sub-layouts wrapped in their own binding classes,
 * and for each of six named times a LinearLayout cell with a label and a time TextView. Only the
 * static bind method creates instances; it performs 28 id lookups in a fixed order, treats the
 * root itself as container, and passes 30 arguments to the private constructor. The first lookup
 * that returns null ends the chain and bind throws a NullPointerException naming that id, so no
 * binding is ever built with a view absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrayerTimesWidgetBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot(); bind fills it from the view it receives, so that
     * view must be a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each of the six named times (fajr, shuruq, dhuhr, asr, maghrib, isha) has a cell, a label
     * and a time field like these three; the cell is a LinearLayout found under widgetTimeCell
     * plus the name, the texts under widget plus the name plus Label or Time.
     */
    @NonNull
    public final LinearLayout asrCell;

    @NonNull
    public final TextView asrLabel;

    @NonNull
    public final TextView asrTime;

    @NonNull
    public final TextView cityText;

    /**
     * Not looked up: bind assigns the root view cast to RelativeLayout, so this field never
     * differs from getRoot().
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * Found under widget_date_text, looked up after widget_content_container and before the dhuhr
     * label.
     */
    @NonNull
    public final TextView dateText;

    @NonNull
    public final LinearLayout dhuhrCell;

    @NonNull
    public final TextView dhuhrLabel;

    @NonNull
    public final TextView dhuhrTime;

    /**
     * Built by WidgetErrorBinding.bind from the child under widget_container_error;
     * loadingContainer and refreshContainer are made the same way from widget_container_loading
     * and widget_refresh_layout.
     */
    @NonNull
    public final WidgetErrorBinding errorContainer;

    @NonNull
    public final LinearLayout fajrCell;

    @NonNull
    public final TextView fajrLabel;

    @NonNull
    public final TextView fajrTime;

    @NonNull
    public final LinearLayout ishaCell;

    @NonNull
    public final TextView ishaLabel;

    @NonNull
    public final TextView ishaTime;

    /**
     * Looked up first in bind; a view passed to bind that has none of the required ids therefore
     * fails naming logoImageView.
     */
    @NonNull
    public final ImageView logoImageView;

    @NonNull
    public final LinearLayout maghribCell;

    @NonNull
    public final TextView maghribLabel;

    @NonNull
    public final TextView maghribTime;

    @NonNull
    public final LoadingProgressBinding loadingContainer;

    @NonNull
    public final RefreshProgressBinding refreshContainer;

    @NonNull
    public final LinearLayout shuruqCell;

    @NonNull
    public final TextView shuruqLabel;

    @NonNull
    public final TextView shuruqTime;

    /**
     * Found under widget_success_container; with topContainer and widgetContentContainer it is one
     * of three RelativeLayout children looked up, besides the root itself.
     */
    @NonNull
    public final RelativeLayout successContainer;

    @NonNull
    public final RelativeLayout topContainer;

    /**
     * Found under time_left, the second lookup in bind; the binding sets nothing on the
     * chronometer.
     */
    @NonNull
    public final Chronometer timeLeft;

    /**
     * Searched from the root like every other child, not from successContainer or topContainer, so
     * its position in the view tree does not matter to bind.
     */
    @NonNull
    public final RelativeLayout widgetContentContainer;

    /**
     * Parameter order is this list's own (timeLeft comes second to last, after topContainer);
     * every value is stored into the field of the same name, so the call in bind must match this
     * list position by position, or two same-typed views would silently swap.
     */
    private PrayerTimesWidgetBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout asrCell,
            @NonNull TextView asrLabel, @NonNull TextView asrTime, @NonNull TextView cityText,
            @NonNull RelativeLayout container, @NonNull TextView dateText,
            @NonNull LinearLayout dhuhrCell, @NonNull TextView dhuhrLabel,
            @NonNull TextView dhuhrTime, @NonNull WidgetErrorBinding errorContainer,
            @NonNull LinearLayout fajrCell, @NonNull TextView fajrLabel,
            @NonNull TextView fajrTime, @NonNull LinearLayout ishaCell,
            @NonNull TextView ishaLabel, @NonNull TextView ishaTime,
            @NonNull ImageView logoImageView, @NonNull LinearLayout maghribCell,
            @NonNull TextView maghribLabel, @NonNull TextView maghribTime,
            @NonNull LoadingProgressBinding loadingContainer,
            @NonNull RefreshProgressBinding refreshContainer, @NonNull LinearLayout shuruqCell,
            @NonNull TextView shuruqLabel, @NonNull TextView shuruqTime,
            @NonNull RelativeLayout successContainer, @NonNull RelativeLayout topContainer,
            @NonNull Chronometer timeLeft, @NonNull RelativeLayout widgetContentContainer) {
        // rootView and container receive the same argument from bind, and since both fields are
        // final they stay identical for the binding's lifetime.
        this.rootView = rootView;
        this.asrCell = asrCell;
        this.asrLabel = asrLabel;
        this.asrTime = asrTime;
        this.cityText = cityText;
        this.container = container;
        this.dateText = dateText;
        this.dhuhrCell = dhuhrCell;
        this.dhuhrLabel = dhuhrLabel;
        this.dhuhrTime = dhuhrTime;
        this.errorContainer = errorContainer;
        this.fajrCell = fajrCell;
        this.fajrLabel = fajrLabel;
        this.fajrTime = fajrTime;
        this.ishaCell = ishaCell;
        this.ishaLabel = ishaLabel;
        this.ishaTime = ishaTime;
        this.logoImageView = logoImageView;
        this.maghribCell = maghribCell;
        this.maghribLabel = maghribLabel;
        this.maghribTime = maghribTime;
        this.loadingContainer = loadingContainer;
        this.refreshContainer = refreshContainer;
        this.shuruqCell = shuruqCell;
        this.shuruqLabel = shuruqLabel;
        this.shuruqTime = shuruqTime;
        this.successContainer = successContainer;
        this.topContainer = topContainer;
        this.timeLeft = timeLeft;
        this.widgetContentContainer = widgetContentContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Expects rootView to be a RelativeLayout containing all 28 required ids; lookups search its
     * children by id and the root is cast only after the fifth lookup, when container is assigned.
     */
    @NonNull
    public static PrayerTimesWidgetBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that, when the chain stops, it names the view that was
        // not found.
        int id;
        // Every failure path leaves this block, by break missingId or by reaching its end, and
        // falls through to the throw; the return is only inside the innermost if.
        missingId: {
            // If logoImageView is missing, this if is skipped and control reaches the end of the
            // labeled block with id still set to R.id.logoImageView; it is the only lookup without
            // a matching break.
            id = R.id.logoImageView;
            ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImageView != null) {
                id = R.id.time_left;
                Chronometer timeLeft = (Chronometer) ViewBindings.findChildViewById(rootView, id);
                if (timeLeft != null) {
                    // Label and time lookups come in pairs, label first; the asr pair is checked
                    // here before the city text, while the other five pairs come later, with the
                    // refresh layout between the maghrib and shuruq pairs.
                    id = R.id.widgetAsrLabel;
                    TextView asrLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (asrLabel != null) {
                        id = R.id.widgetAsrTime;
                        TextView asrTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (asrTime != null) {
                            id = R.id.widget_city_text;
                            TextView cityText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (cityText != null) {
                                // container is not looked up: the root itself is cast and reused,
                                // and a root of another type throws ClassCastException here,
                                // before the error container is searched.
                                RelativeLayout container = (RelativeLayout) rootView;
                                id = R.id.widget_container_error;
                                // Included layouts are fetched as plain View and passed to their
                                // own binding's bind, not cast; the loading and refresh includes
                                // below follow the same pattern.
                                View widgetContainerError = ViewBindings.findChildViewById(rootView, id);
                                if (widgetContainerError != null) {
                                    // The nested binding is created before the loading include is
                                    // looked up, so if widget_container_loading is missing that
                                    // work is discarded when the exception is thrown.
                                    WidgetErrorBinding errorContainer = WidgetErrorBinding.bind(widgetContainerError);
                                    id = R.id.widget_container_loading;
                                    View loadingContainerView = ViewBindings.findChildViewById(rootView, id);
                                    if (loadingContainerView != null) {
                                        LoadingProgressBinding loadingContainer = LoadingProgressBinding.bind(loadingContainerView);
                                        id = R.id.widget_content_container;
                                        // Cast to RelativeLayout, so a view with this id of
                                        // another type fails with ClassCastException rather than
                                        // the missing-view exception.
                                        RelativeLayout widgetContentContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (widgetContentContainer != null) {
                                            id = R.id.widget_date_text;
                                            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (dateText != null) {
                                                id = R.id.widgetDhuhrLabel;
                                                TextView dhuhrLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (dhuhrLabel != null) {
                                                    id = R.id.widgetDhuhrTime;
                                                    TextView dhuhrTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (dhuhrTime != null) {
                                                        id = R.id.widgetFajrLabel;
                                                        TextView fajrLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (fajrLabel != null) {
                                                            id = R.id.widgetFajrTime;
                                                            TextView fajrTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (fajrTime != null) {
                                                                id = R.id.widgetIshaLabel;
                                                                TextView ishaLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (ishaLabel != null) {
                                                                    id = R.id.widgetIshaTime;
                                                                    TextView ishaTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (ishaTime != null) {
                                                                        id = R.id.widgetMaghribLabel;
                                                                        TextView maghribLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (maghribLabel != null) {
                                                                            id = R.id.widgetMaghribTime;
                                                                            TextView maghribTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (maghribTime != null) {
                                                                                id = R.id.widget_refresh_layout;
                                                                                // The refresh include is looked up between the
                                                                                // maghrib and shuruq pairs, so a layout missing both
                                                                                // it and widgetShuruqLabel reports
                                                                                // widget_refresh_layout.
                                                                                View refreshContainerView = ViewBindings.findChildViewById(rootView, id);
                                                                                if (refreshContainerView != null) {
                                                                                    RefreshProgressBinding refreshContainer = RefreshProgressBinding.bind(refreshContainerView);
                                                                                    id = R.id.widgetShuruqLabel;
                                                                                    TextView shuruqLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (shuruqLabel != null) {
                                                                                        id = R.id.widgetShuruqTime;
                                                                                        TextView shuruqTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (shuruqTime != null) {
                                                                                            id = R.id.widget_success_container;
                                                                                            RelativeLayout successContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (successContainer != null) {
                                                                                                // Cells are looked up only after every label and
                                                                                                // time, so a layout lacking both widgetAsrTime and
                                                                                                // widgetTimeCellAsr reports widgetAsrTime.
                                                                                                id = R.id.widgetTimeCellAsr;
                                                                                                LinearLayout asrCell = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (asrCell != null) {
                                                                                                    id = R.id.widgetTimeCellDhuhr;
                                                                                                    LinearLayout dhuhrCell = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (dhuhrCell != null) {
                                                                                                        id = R.id.widgetTimeCellFajr;
                                                                                                        LinearLayout fajrCell = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (fajrCell != null) {
                                                                                                            id = R.id.widgetTimeCellIsha;
                                                                                                            LinearLayout ishaCell = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (ishaCell != null) {
                                                                                                                id = R.id.widgetTimeCellMaghrib;
                                                                                                                LinearLayout maghribCell = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (maghribCell != null) {
                                                                                                                    id = R.id.widgetTimeCellShuruq;
                                                                                                                    LinearLayout shuruqCell = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (shuruqCell != null) {
                                                                                                                        id = R.id.widget_top_container;
                                                                                                                        // topContainer is the last lookup; if it succeeds,
                                                                                                                        // every one of the 28 lookups has returned a view.
                                                                                                                        RelativeLayout topContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (topContainer != null) {
                                                                                                                            // container is passed twice, first as the root and
                                                                                                                            // again as the container field; the remaining
                                                                                                                            // arguments follow the constructor's parameter list
                                                                                                                            // position by position.
                                                                                                                            return new PrayerTimesWidgetBinding(container, asrCell, asrLabel, asrTime,
                                                                                                                                    cityText, container, dateText, dhuhrCell, dhuhrLabel,
                                                                                                                                    dhuhrTime, errorContainer, fajrCell, fajrLabel, fajrTime,
                                                                                                                                    ishaCell, ishaLabel, ishaTime, logoImageView, maghribCell,
                                                                                                                                    maghribLabel, maghribTime, loadingContainer, refreshContainer,
                                                                                                                                    shuruqCell, shuruqLabel, shuruqTime, successContainer,
                                                                                                                                    topContainer, timeLeft, widgetContentContainer);
                                                                                                                        }
                                                                                                                        // Each break sits right after the if whose lookup
                                                                                                                        // failed; this one is reached when
                                                                                                                        // widget_top_container is missing and carries
                                                                                                                        // control past every enclosing block to the throw.
                                                                                                                        break missingId;
                                                                                                                    }
                                                                                                                    break missingId;
                                                                                                                }
                                                                                                                break missingId;
                                                                                                            }
                                                                                                            break missingId;
                                                                                                        }
                                                                                                        break missingId;
                                                                                                    }
                                                                                                    break missingId;
                                                                                                }
                                                                                                // Reached when widgetTimeCellAsr is missing, the
                                                                                                // first of the six cell lookups.
                                                                                                break missingId;
                                                                                            }
                                                                                            // Reached when widget_success_container is missing;
                                                                                            // id still holds that value.
                                                                                            break missingId;
                                                                                        }
                                                                                        break missingId;
                                                                                    }
                                                                                    break missingId;
                                                                                }
                                                                                break missingId;
                                                                            }
                                                                            break missingId;
                                                                        }
                                                                        break missingId;
                                                                    }
                                                                    break missingId;
                                                                }
                                                                break missingId;
                                                            }
                                                            break missingId;
                                                        }
                                                        break missingId;
                                                    }
                                                    break missingId;
                                                }
                                                break missingId;
                                            }
                                            break missingId;
                                        }
                                        // Reached when widget_content_container is missing, after
                                        // the error and loading includes were already found and
                                        // bound.
                                        break missingId;
                                    }
                                    break missingId;
                                }
                                // Reached when widget_container_error is missing;
                                // WidgetErrorBinding.bind has not been called yet at this point.
                                break missingId;
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                // The last break, reached when time_left is missing; logoImageView has already
                // been found at this point.
                break missingId;
            }
        }
        // getResourceName converts the integer id into package:id/entry form; a layout without
        // widgetFajrTime, for example, breaks out at the fajr time check and yields a message
        // ending in id/widgetFajrTime.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown from bind, so a layout missing any of the 28 ids fails when it is bound rather
        // than when a field is first read.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
