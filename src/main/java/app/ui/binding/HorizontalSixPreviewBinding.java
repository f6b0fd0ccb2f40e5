/*
 * Wraps the widget_preview_horizontal_six layout and exposes its embedded widget through a nested
 * PrayerTimesWidgetBinding. bind looks up the single required child and fails with the child's
 * resource name if it is absent; otherwise it binds that child as the nested root. inflate feeds a
 * newly inflated root into bind.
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

public final class HorizontalSixPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PrayerTimesWidgetBinding widgetTypeHorizontalSix;

    private HorizontalSixPreviewBinding(@NonNull FrameLayout rootView,
                                       @NonNull PrayerTimesWidgetBinding widgetTypeHorizontalSix) {
        this.rootView = rootView;
        this.widgetTypeHorizontalSix = widgetTypeHorizontalSix;
    }

    @NonNull
    public static HorizontalSixPreviewBinding bind(@NonNull View rootView) {
        int id = R.id.widget_type_horizontal_six;
        View widgetTypeHorizontalSix = ViewBindings.findChildViewById(rootView, id);
        if (widgetTypeHorizontalSix == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The nested bind runs before the constructor, so the outer holder is built only after the
        // nested one has been returned.
        PrayerTimesWidgetBinding binding_widgetTypeHorizontalSix = PrayerTimesWidgetBinding.bind(widgetTypeHorizontalSix);

        // This cast requires the layout's root element to be a FrameLayout.
        return new HorizontalSixPreviewBinding((FrameLayout) rootView, binding_widgetTypeHorizontalSix);
    }

    @NonNull
    public static HorizontalSixPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_preview_horizontal_six, parent, false);
        if (attachToParent) {
            // The parent must be non-null whenever attachToParent is true.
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
