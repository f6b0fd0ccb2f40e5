/*
 * Binds an existing RelativeLayout widget view that holds a logo, a Chronometer, city, date and
 * next-prayer texts, content and success containers, and two nested sections. bind is the only
 * factory, and it resolves the children in a fixed order. When it reaches the error and loading
 * sections, it passes each found view to WidgetErrorBinding.bind or LoadingProgressBinding.bind
 * and stores the nested binding instead of a plain view. The root is kept twice, as rootView and
 * as widgetRoot.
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

public final class WidgetLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView logoImageView;

    @NonNull
    public final Chronometer timeLeft;

    @NonNull
    public final TextView widgetCityText;

    @NonNull
    public final RelativeLayout widgetRoot;

    /**
     * This field holds a nested binding rather than a view, so callers reach the error section's
     * children through errorContainer's own fields.
     */
    @NonNull
    public final WidgetErrorBinding errorContainer;

    @NonNull
    public final LoadingProgressBinding loadingContainer;

    @NonNull
    public final RelativeLayout widgetContentContainer;

    @NonNull
    public final TextView widgetDateText;

    @NonNull
    public final TextView widgetNextPrayer;

    @NonNull
    public final LinearLayout widgetSuccessContainer;

    private WidgetLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logoImageView,
                                @NonNull Chronometer timeLeft, @NonNull TextView widgetCityText,
                                @NonNull RelativeLayout widgetRoot,
                                @NonNull WidgetErrorBinding errorContainer,
                                @NonNull LoadingProgressBinding loadingContainer,
                                @NonNull RelativeLayout widgetContentContainer,
                                @NonNull TextView widgetDateText, @NonNull TextView widgetNextPrayer,
                                @NonNull LinearLayout widgetSuccessContainer) {
        this.rootView = rootView;
        this.logoImageView = logoImageView;
        this.timeLeft = timeLeft;
        this.widgetCityText = widgetCityText;
        this.widgetRoot = widgetRoot;
        this.errorContainer = errorContainer;
        this.loadingContainer = loadingContainer;
        this.widgetContentContainer = widgetContentContainer;
        this.widgetDateText = widgetDateText;
        this.widgetNextPrayer = widgetNextPrayer;
        this.widgetSuccessContainer = widgetSuccessContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * There are nine id lookups plus the root itself. The first lookup that returns null ends the
     * block, and only that id is reported.
     */
    @NonNull
    public static WidgetLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.logoImageView;
            ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImageView == null) {
                break missingId;
            }

            id = R.id.time_left;
            Chronometer timeLeft = (Chronometer) ViewBindings.findChildViewById(rootView, id);
            if (timeLeft == null) {
                break missingId;
            }

            id = R.id.widget_city_text;
            TextView widgetCityText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetCityText == null) {
                break missingId;
            }

            // widgetRoot is the root itself, cast without a lookup, so it needs no null check and
            // is the same object as rootView.
            RelativeLayout widgetRoot = (RelativeLayout) rootView;

            id = R.id.widget_container_error;
            // The view is kept as a plain View because it is only passed on. The nested binding
            // decides how to read its children.
            View errorContainer = ViewBindings.findChildViewById(rootView, id);
            if (errorContainer == null) {
                break missingId;
            }
            // The nested bind runs right after its container is found, so it happens before the
            // later ids are checked.
            WidgetErrorBinding binding_errorContainer = WidgetErrorBinding.bind(errorContainer);

            id = R.id.widget_container_loading;
            View loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }
            // As with the error container, the loading section is wrapped by its own binding,
            // which is created before widget_content_container is looked up.
            LoadingProgressBinding binding_loadingContainer = LoadingProgressBinding.bind(loadingContainer);

            id = R.id.widget_content_container;
            RelativeLayout widgetContentContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (widgetContentContainer == null) {
                break missingId;
            }

            id = R.id.widget_date_text;
            TextView widgetDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetDateText == null) {
                break missingId;
            }

            id = R.id.widget_next_prayer;
            TextView widgetNextPrayer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetNextPrayer == null) {
                break missingId;
            }

            id = R.id.widget_success_container;
            LinearLayout widgetSuccessContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (widgetSuccessContainer == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout a second time here; if the root is another class,
            // the earlier widgetRoot cast has already thrown.
            return new WidgetLayoutBinding((RelativeLayout) rootView, logoImageView, timeLeft,
                widgetCityText, widgetRoot, binding_errorContainer, binding_loadingContainer,
                widgetContentContainer, widgetDateText, widgetNextPrayer, widgetSuccessContainer);
        }
        // getResourceName maps the int id to its resource name, so the exception message names the
        // missing entry, such as widget_next_prayer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
