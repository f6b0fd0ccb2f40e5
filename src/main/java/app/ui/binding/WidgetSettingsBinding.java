/*
 * Binds the widget settings screen: a complete button, a ScrollView and two FrameLayouts, under a
 * ConstraintLayout root. inflate builds the layout and passes its root to bind, or callers bind an
 * existing tree. bind searches for each child by its snake_case id, in a fixed order, and keeps
 * them in camelCase fields. The first child not found aborts the search with a
 * NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.beltero.android.sajde.R;

public final class WidgetSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton completeButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout widgetInfoSettingsContainer;

  @NonNull
  public final FrameLayout widgetPreviewContainer;

  private WidgetSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton completeButton, @NonNull ScrollView scrollView,
      @NonNull FrameLayout widgetInfoSettingsContainer,
      @NonNull FrameLayout widgetPreviewContainer) {
    this.rootView = rootView;
    this.completeButton = completeButton;
    this.scrollView = scrollView;
    this.widgetInfoSettingsContainer = widgetInfoSettingsContainer;
    this.widgetPreviewContainer = widgetPreviewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true. With attach set to false, parent only
   * supplies layout params and the returned view is the layout root.
   */
  @NonNull
  public static WidgetSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_widget_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSettingsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // id holds the last id searched for, so after a break the message names the missing view. If
    // scroll_view is absent, the two container lookups after it are skipped.
    missingId: {
      id = R.id.complete_button;
      MaterialButton completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The id widget_info_settings_fragment_container maps to the shorter field
      // widgetInfoSettingsContainer. Changing the id in the layout means changing this constant
      // too, while the field name can stay.
      id = R.id.widget_info_settings_fragment_container;
      FrameLayout widgetInfoSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetInfoSettingsContainer == null) {
        break missingId;
      }

      id = R.id.widget_preview_fragment_container;
      FrameLayout widgetPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetPreviewContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new WidgetSettingsBinding((ConstraintLayout) rootView, completeButton, scrollView,
          widgetInfoSettingsContainer, widgetPreviewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
