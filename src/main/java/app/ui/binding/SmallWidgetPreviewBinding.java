/*
 * Wraps the widget_preview_small layout and exposes its embedded widget as a nested
 * WidgetLayoutBinding. inflate builds the preview unattached, attaches it on request, and hands it
 * to bind. bind finds the single child by id and binds it as the nested root.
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

public final class SmallWidgetPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final WidgetLayoutBinding widgetTypeSmall;

    private SmallWidgetPreviewBinding(@NonNull FrameLayout rootView,
                                     @NonNull WidgetLayoutBinding widgetTypeSmall) {
        this.rootView = rootView;
        this.widgetTypeSmall = widgetTypeSmall;
    }

    @NonNull
    public static SmallWidgetPreviewBinding bind(@NonNull View rootView) {
        int id = R.id.widget_type_small;
        // With only one required child no labelled block is needed; if it is absent, the method
        // throws at once with the child's resource name.
        View widgetTypeSmall = ViewBindings.findChildViewById(rootView, id);
        if (widgetTypeSmall == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The nested holder is built from the child view, so the preview's inner views are reached
        // through widgetTypeSmall.
        WidgetLayoutBinding binding_widgetTypeSmall = WidgetLayoutBinding.bind(widgetTypeSmall);

        return new SmallWidgetPreviewBinding((FrameLayout) rootView, binding_widgetTypeSmall);
    }

    @NonNull
    public static SmallWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_preview_small, parent, false);
        // The parent must be non-null whenever attachToParent is true.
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
