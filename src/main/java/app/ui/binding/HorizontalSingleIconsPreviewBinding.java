/*
 * Wraps the widget_preview_horizontal_single_icons layout and exposes its one embedded widget as a
 * nested binding instead of a plain view. inflate creates the layout, attaches it on request, and
 * passes the root to bind. bind finds the embedded container by id and binds it with
 * NextPrayerWidgetBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class HorizontalSingleIconsPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final NextPrayerWidgetBinding widgetTypeHorizontalSingleIcons;

    private HorizontalSingleIconsPreviewBinding(@NonNull FrameLayout rootView,
                                               @NonNull NextPrayerWidgetBinding widgetTypeHorizontalSingleIcons) {
        this.rootView = rootView;
        this.widgetTypeHorizontalSingleIcons = widgetTypeHorizontalSingleIcons;
    }

    @NonNull
    public static HorizontalSingleIconsPreviewBinding bind(@NonNull View rootView) {
        int id = R.id.widget_type_horizontal_single_icons;
        // Only one view is required here, so the missing case throws directly instead of going
        // through a labelled block.
        View widgetTypeHorizontalSingleIcons = ViewBindings.findChildViewById(rootView, id);
        if (widgetTypeHorizontalSingleIcons == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The found child is itself the root of the nested binding, so its inner views are reached
        // through widgetTypeHorizontalSingleIcons.
        NextPrayerWidgetBinding binding_widgetTypeHorizontalSingleIcons = NextPrayerWidgetBinding.bind(widgetTypeHorizontalSingleIcons);

        return new HorizontalSingleIconsPreviewBinding((FrameLayout) rootView, binding_widgetTypeHorizontalSingleIcons);
    }

    @NonNull
    public static HorizontalSingleIconsPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, so bind receives a new root that has no parent yet.
        // If attachToParent is true, a null parent throws at addView.
        View root = inflater.inflate(R.layout.widget_preview_horizontal_single_icons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
