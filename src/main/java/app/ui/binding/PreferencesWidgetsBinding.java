/*
 * Binds the preferences_widgets layout: two LinearLayout options, a section, two RelativeLayout
 * rows and a nested binding for an included sub-layout. bind resolves these in the order hijri,
 * hour24, include, section1, widget_home_screen_row, widget_notification_row. It stops at the
 * first id with no matching child and throws with that id's resource name. Otherwise it builds the
 * binding around the root cast to PreferenceRootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;
import com.beltero.android.sajde.preferences.views.PreferenceSectionLayout;

public final class PreferencesWidgetsBinding implements ViewBinding {
  @NonNull
  private final PreferenceRootLayout root;

  @NonNull
  public final LinearLayout hijri;

  @NonNull
  public final LinearLayout hour24;

  /**
   * Built from the included view by ActionPanelBinding.bind, so the included children are reached
   * through this nested binding, not as fields here.
   */
  @NonNull
  public final ActionPanelBinding includedLayout;

  @NonNull
  public final PreferenceSectionLayout section1;

  @NonNull
  public final RelativeLayout widgetHomeScreenRow;

  @NonNull
  public final RelativeLayout widgetNotificationRow;

  private PreferencesWidgetsBinding(@NonNull PreferenceRootLayout root,
      @NonNull LinearLayout hijri, @NonNull LinearLayout hour24,
      @NonNull ActionPanelBinding includedLayout, @NonNull PreferenceSectionLayout section1,
      @NonNull RelativeLayout widgetHomeScreenRow, @NonNull RelativeLayout widgetNotificationRow) {
    this.root = root;
    this.hijri = hijri;
    this.hour24 = hour24;
    this.includedLayout = includedLayout;
    this.section1 = section1;
    this.widgetHomeScreenRow = widgetHomeScreenRow;
    this.widgetNotificationRow = widgetNotificationRow;
  }

  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return root;
  }

  @NonNull
  public static PreferencesWidgetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching separately keeps root the inflated view,
    // and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.preferences_widgets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesWidgetsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.hijri;
      LinearLayout hijri = ViewBindings.findChildViewById(rootView, id);
      if (hijri == null) {
        break missingId;
      }

      id = R.id.hour24;
      LinearLayout hour24 = ViewBindings.findChildViewById(rootView, id);
      if (hour24 == null) {
        break missingId;
      }

      // The include is found first so that a missing include reports its own id; only then is it
      // handed to the nested bind, whose failures propagate unchanged.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      ActionPanelBinding includedLayout = ActionPanelBinding.bind(include);

      id = R.id.section1;
      PreferenceSectionLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      // The layout ids use underscores while the fields are camel case, so widgetHomeScreenRow
      // maps to R.id.widget_home_screen_row.
      id = R.id.widget_home_screen_row;
      RelativeLayout widgetHomeScreenRow = ViewBindings.findChildViewById(rootView, id);
      if (widgetHomeScreenRow == null) {
        break missingId;
      }

      id = R.id.widget_notification_row;
      RelativeLayout widgetNotificationRow = ViewBindings.findChildViewById(rootView, id);
      if (widgetNotificationRow == null) {
        break missingId;
      }

      return new PreferencesWidgetsBinding((PreferenceRootLayout) rootView, hijri, hour24,
          includedLayout, section1, widgetHomeScreenRow, widgetNotificationRow);
    }
    // Example: with every view present except widget_notification_row, all earlier lookups succeed
    // and id ends as R.id.widget_notification_row, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
