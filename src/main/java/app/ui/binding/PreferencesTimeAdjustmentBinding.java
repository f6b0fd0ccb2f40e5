/*
 * Inflates or binds the preferences_time_adjustment layout, whose PreferenceRootLayout root holds
 * a header text, a nested action panel and, for each of six prayer times, a row LinearLayout and a
 * minutes TextView. inflate builds the tree, optionally attaches it, and hands it to bind. bind
 * performs fourteen ID lookups in a fixed order inside a labelled block. For the included panel it
 * finds the include view and passes it to ActionPanelBinding.bind, storing the nested binding
 * instead of a view. The first lookup that returns null exits the block, and the ID still held in
 * id is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreferencesTimeAdjustmentBinding implements ViewBinding {
  /**
   * Typed as the custom PreferenceRootLayout; there is no separate public root field here, so
   * getRoot is the only access to it.
   */
  @NonNull
  private final PreferenceRootLayout rootView;

  @NonNull
  public final TextView asrMinutes;

  @NonNull
  public final LinearLayout asrRow;

  @NonNull
  public final TextView dhuhrMinutes;

  @NonNull
  public final LinearLayout dhuhrRow;

  @NonNull
  public final TextView fajrMinutes;

  @NonNull
  public final LinearLayout fajrRow;

  @NonNull
  public final TextView headerText;

  /**
   * A nested binding rather than a View: the panel's views are reached through its fields, and it
   * was built from the view found under R.id.include.
   */
  @NonNull
  public final ActionPanelBinding include;

  @NonNull
  public final TextView ishaMinutes;

  @NonNull
  public final LinearLayout ishaRow;

  @NonNull
  public final TextView maghribMinutes;

  @NonNull
  public final LinearLayout maghribRow;

  @NonNull
  public final TextView shuruqMinutes;

  @NonNull
  public final LinearLayout shuruqRow;

  private PreferencesTimeAdjustmentBinding(@NonNull PreferenceRootLayout rootView,
      @NonNull TextView asrMinutes, @NonNull LinearLayout asrRow, @NonNull TextView dhuhrMinutes,
      @NonNull LinearLayout dhuhrRow, @NonNull TextView fajrMinutes, @NonNull LinearLayout fajrRow,
      @NonNull TextView headerText, @NonNull ActionPanelBinding include,
      @NonNull TextView ishaMinutes, @NonNull LinearLayout ishaRow,
      @NonNull TextView maghribMinutes, @NonNull LinearLayout maghribRow,
      @NonNull TextView shuruqMinutes, @NonNull LinearLayout shuruqRow) {
    this.rootView = rootView;
    this.asrMinutes = asrMinutes;
    this.asrRow = asrRow;
    this.dhuhrMinutes = dhuhrMinutes;
    this.dhuhrRow = dhuhrRow;
    this.fajrMinutes = fajrMinutes;
    this.fajrRow = fajrRow;
    this.headerText = headerText;
    this.include = include;
    this.ishaMinutes = ishaMinutes;
    this.ishaRow = ishaRow;
    this.maghribMinutes = maghribMinutes;
    this.maghribRow = maghribRow;
    this.shuruqMinutes = shuruqMinutes;
    this.shuruqRow = shuruqRow;
  }

  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesTimeAdjustmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater never attaches; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.preferences_time_adjustment, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesTimeAdjustmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its ID is reported below.
    int id;
    // id is reassigned before each lookup, so after an early break it names the first view not
    // found; e.g. with fajr_row and isha_row both absent, fajr_row is reported because it is
    // checked earlier.
    missingId: {
      id = R.id.asr_minutes;
      TextView asrMinutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (asrMinutes == null) {
        break missingId;
      }

      id = R.id.asr_row;
      LinearLayout asrRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (asrRow == null) {
        break missingId;
      }

      id = R.id.dhuhr_minutes;
      TextView dhuhrMinutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dhuhrMinutes == null) {
        break missingId;
      }

      id = R.id.dhuhr_row;
      LinearLayout dhuhrRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dhuhrRow == null) {
        break missingId;
      }

      id = R.id.fajr_minutes;
      TextView fajrMinutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fajrMinutes == null) {
        break missingId;
      }

      id = R.id.fajr_row;
      LinearLayout fajrRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fajrRow == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.include;
      // Left uncast because this view only serves as the input to the nested bind below.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind receives the include view, not rootView, and runs before the remaining
      // lookups; any exception it throws leaves this method directly, without this method's
      // missing-view message.
      ActionPanelBinding binding_include = ActionPanelBinding.bind(include);

      id = R.id.isha_minutes;
      TextView ishaMinutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ishaMinutes == null) {
        break missingId;
      }

      id = R.id.isha_row;
      LinearLayout ishaRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ishaRow == null) {
        break missingId;
      }

      id = R.id.maghrib_minutes;
      TextView maghribMinutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (maghribMinutes == null) {
        break missingId;
      }

      id = R.id.maghrib_row;
      LinearLayout maghribRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (maghribRow == null) {
        break missingId;
      }

      id = R.id.shuruq_minutes;
      TextView shuruqMinutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shuruqMinutes == null) {
        break missingId;
      }

      id = R.id.shuruq_row;
      LinearLayout shuruqRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shuruqRow == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; a root that is not a
      // PreferenceRootLayout fails this cast.
      return new PreferencesTimeAdjustmentBinding((PreferenceRootLayout) rootView, asrMinutes,
          asrRow, dhuhrMinutes, dhuhrRow, fajrMinutes, fajrRow, headerText, binding_include,
          ishaMinutes, ishaRow, maghribMinutes, maghribRow, shuruqMinutes, shuruqRow);
    }
    // The name in package:type/entry form identifies the missing ID in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
