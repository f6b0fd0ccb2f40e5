/*
 * Binds the preferences_widgets_notification_panel layout, exposing two seek bars, a switch, a
 * section layout and a nested binding for an included sub-layout. inflate builds the tree and
 * hands the root to bind. bind resolves each child in a fixed order, wraps the included view in
 * ActionPanelBinding and constructs the binding only after all lookups succeed. The first missing
 * id stops the sequence and is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;
import com.beltero.android.sajde.preferences.views.PreferenceSectionLayout;
import com.beltero.android.sajde.views.SeekBarView;
import com.beltero.android.sajde.views.SwitchView;

public final class NotificationPanelPreferencesBinding implements ViewBinding {
  @NonNull
  private final PreferenceRootLayout root;

  @NonNull
  public final SeekBarView fontSizeFactorSeekBarView;

  /**
   * Holds a binding for the included sub-layout rather than a plain view, so that sub-layout's
   * children are reached through this nested binding.
   */
  @NonNull
  public final ActionPanelBinding includedLayout;

  @NonNull
  public final SeekBarView opacitySeekBarView;

  @NonNull
  public final PreferenceSectionLayout section1;

  @NonNull
  public final SwitchView showWidgetSwitchView;

  private NotificationPanelPreferencesBinding(@NonNull PreferenceRootLayout root,
      @NonNull SeekBarView fontSizeFactorSeekBarView, @NonNull ActionPanelBinding includedLayout,
      @NonNull SeekBarView opacitySeekBarView, @NonNull PreferenceSectionLayout section1,
      @NonNull SwitchView showWidgetSwitchView) {
    this.root = root;
    this.fontSizeFactorSeekBarView = fontSizeFactorSeekBarView;
    this.includedLayout = includedLayout;
    this.opacitySeekBarView = opacitySeekBarView;
    this.section1 = section1;
    this.showWidgetSwitchView = showWidgetSwitchView;
  }

  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return root;
  }

  @NonNull
  public static NotificationPanelPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached by the inflater, so root is the
    // inflated view; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.preferences_widgets_notification_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPanelPreferencesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.fontSizeFactorSeekBarView;
      SeekBarView fontSizeFactorSeekBarView = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeFactorSeekBarView == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The included view is handed to the nested binding's own bind; any exception thrown there
      // leaves this method directly and does not go through the missing-id message below.
      ActionPanelBinding includedLayout = ActionPanelBinding.bind(include);

      id = R.id.opacitySeekBarView;
      SeekBarView opacitySeekBarView = ViewBindings.findChildViewById(rootView, id);
      if (opacitySeekBarView == null) {
        break missingId;
      }

      id = R.id.section1;
      PreferenceSectionLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      id = R.id.showWidgetSwitchView;
      SwitchView showWidgetSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (showWidgetSwitchView == null) {
        break missingId;
      }

      // The root is cast to PreferenceRootLayout only here, after all five lookups succeed, so a
      // wrong root type shows up as ClassCastException.
      return new NotificationPanelPreferencesBinding((PreferenceRootLayout) rootView,
          fontSizeFactorSeekBarView, includedLayout, opacitySeekBarView, section1,
          showWidgetSwitchView);
    }
    // Example: if fontSizeFactorSeekBarView and include exist but opacitySeekBarView is absent, id
    // is R.id.opacitySeekBarView; section1 and showWidgetSwitchView are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
