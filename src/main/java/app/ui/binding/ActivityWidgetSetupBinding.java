/*
 * Builds a typed handle on the activity_widget_setup layout, whose root view is also its only
 * exposed view. Either inflate overload creates the view tree and passes it to bind. bind casts
 * the root once and stores it as both root and container, so a root of another type fails with a
 * ClassCastException; no child views are searched.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;

/**
 * A view binding class for the layout activity_widget_setup.xml.
 */
public final class ActivityWidgetSetupBinding implements ViewBinding {
  /**
   * Same object as container, returned typed as PreferenceRootLayout by getRoot.
   */
  @NonNull
  private final PreferenceRootLayout root;

  @NonNull
  public final PreferenceRootLayout container;

  private ActivityWidgetSetupBinding(@NonNull PreferenceRootLayout root,
      @NonNull PreferenceRootLayout container) {
    this.root = root;
    this.container = container;
  }

  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityWidgetSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated from one and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching afterwards, not through the inflater, keeps root the inflated view itself; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_widget_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetSetupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    PreferenceRootLayout container = (PreferenceRootLayout) rootView;

    return new ActivityWidgetSetupBinding((PreferenceRootLayout) rootView, container);
  }
}
