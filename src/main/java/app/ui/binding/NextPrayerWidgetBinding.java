/*
 * Gives typed, final references to every required child of a widget layout rooted at a
 * RelativeLayout, including three included sub-layouts wrapped in their own binding classes.
 * Instances come only from the static bind method, which looks each child up by id in a fixed
 * order, casts it, and hands all of them to the private constructor. If any lookup comes back
 * null, bind stops at that view and throws a NullPointerException carrying its resource name, so a
 * partly filled binding is never returned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NextPrayerWidgetBinding implements ViewBinding {
    /**
     * The view bind received, cast to RelativeLayout; it is the same object later stored in
     * container, so getRoot() and container always refer to one view.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView compassImageView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView dhikrImageView;

    /**
     * Wraps the child found under widget_container_error; the loading and refresh bindings below
     * wrap widget_container_loading and widget_refresh_layout the same way.
     */
    @NonNull
    public final WidgetErrorBinding errorContainer;

    @NonNull
    public final ImageView logoImageView;

    @NonNull
    public final LoadingProgressBinding loadingContainer;

    @NonNull
    public final TextView nextPrayerText;

    @NonNull
    public final ImageView quranImageView;

    @NonNull
    public final RefreshProgressBinding refreshContainer;

    @NonNull
    public final RelativeLayout successContainer;

    /**
     * Found under the time_left id; the binding only stores the reference and sets no base time or
     * listener on it.
     */
    @NonNull
    public final Chronometer timeLeft;

    @NonNull
    public final TextView widgetCityText;

    @NonNull
    public final RelativeLayout widgetContentContainer;

    /**
     * Takes widgetContentContainer as its eighth argument, ahead of nextPrayerText, unlike the
     * field order above; each value is assigned to its field by name, so the call in bind must
     * follow this parameter list.
     */
    private NextPrayerWidgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView compassImageView,
            @NonNull RelativeLayout container, @NonNull ImageView dhikrImageView,
            @NonNull WidgetErrorBinding errorContainer, @NonNull ImageView logoImageView,
            @NonNull LoadingProgressBinding loadingContainer, @NonNull RelativeLayout widgetContentContainer,
            @NonNull TextView nextPrayerText, @NonNull ImageView quranImageView,
            @NonNull RefreshProgressBinding refreshContainer, @NonNull RelativeLayout successContainer,
            @NonNull Chronometer timeLeft, @NonNull TextView widgetCityText) {
        this.rootView = rootView;
        this.compassImageView = compassImageView;
        this.container = container;
        this.dhikrImageView = dhikrImageView;
        this.errorContainer = errorContainer;
        this.logoImageView = logoImageView;
        this.loadingContainer = loadingContainer;
        this.nextPrayerText = nextPrayerText;
        this.quranImageView = quranImageView;
        this.refreshContainer = refreshContainer;
        this.successContainer = successContainer;
        this.timeLeft = timeLeft;
        this.widgetCityText = widgetCityText;
        this.widgetContentContainer = widgetContentContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NextPrayerWidgetBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so when the chain stops it still holds the id that was not
        // found and the throw below can name it.
        int id;
        // Every failed lookup leaves this block through break missingId, or by reaching its end,
        // and lands on the throw; only the innermost branch, with all twelve lookups succeeded,
        // returns.
        missingId: {
            id = R.id.compassImageView;
            ImageView compassImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (compassImageView != null) {
                id = R.id.dhikrImageView;
                ImageView dhikrImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (dhikrImageView != null) {
                    id = R.id.logoImageView;
                    ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (logoImageView != null) {
                        id = R.id.quranImageView;
                        ImageView quranImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (quranImageView != null) {
                            id = R.id.time_left;
                            Chronometer timeLeft = (Chronometer) ViewBindings.findChildViewById(rootView, id);
                            if (timeLeft != null) {
                                id = R.id.widget_city_text;
                                TextView widgetCityText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (widgetCityText != null) {
                                    // No lookup is needed here: container is the root view itself,
                                    // so this cast cannot return null, though it fails with
                                    // ClassCastException if the root is not a RelativeLayout.
                                    RelativeLayout container = (RelativeLayout) rootView;
                                    id = R.id.widget_container_error;
                                    // The included sub-layout is fetched as a plain View and then
                                    // passed to its binding's bind method instead of being cast.
                                    View widgetContainerError = ViewBindings.findChildViewById(rootView, id);
                                    if (widgetContainerError != null) {
                                        WidgetErrorBinding errorContainer = WidgetErrorBinding.bind(widgetContainerError);
                                        id = R.id.widget_container_loading;
                                        View widgetContainerLoading = ViewBindings.findChildViewById(rootView, id);
                                        if (widgetContainerLoading != null) {
                                            LoadingProgressBinding loadingContainer = LoadingProgressBinding.bind(widgetContainerLoading);
                                            id = R.id.widget_content_container;
                                            RelativeLayout widgetContentContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (widgetContentContainer != null) {
                                                id = R.id.widget_next_prayer;
                                                TextView nextPrayerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (nextPrayerText != null) {
                                                    id = R.id.widget_refresh_layout;
                                                    View widgetRefreshLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (widgetRefreshLayout != null) {
                                                        RefreshProgressBinding refreshContainer = RefreshProgressBinding.bind(widgetRefreshLayout);
                                                        id = R.id.widget_success_container;
                                                        RelativeLayout successContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (successContainer != null) {
                                                            // Reached only when all lookups above succeeded; the
                                                            // root is cast again here and passed together with
                                                            // container, which is the same object.
                                                            return new NextPrayerWidgetBinding((RelativeLayout) rootView, compassImageView,
                                                                    container, dhikrImageView, errorContainer, logoImageView,
                                                                    loadingContainer, widgetContentContainer, nextPrayerText, quranImageView,
                                                                    refreshContainer, successContainer, timeLeft, widgetCityText);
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
                    // Runs when logoImageView is missing; a missing dhikrImageView has no break of
                    // its own and gets to the throw by falling off the end of the labeled block,
                    // with id still set to R.id.dhikrImageView.
                    break missingId;
                }
            } else {
                break missingId;
            }
        }
        // getResourceName turns the numeric id into a name of the form package:id/entry; for
        // example, a layout without widget_next_prayer yields a message ending in
        // id/widget_next_prayer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown from bind, so a layout lacking any required view fails as soon as it is bound,
        // before any field could be read.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
