/*
 * Binds the preferences_other layout, a PreferenceRootLayout root with eight required descendants,
 * one of them an included layout wrapped in ActionPanelBinding. inflate builds the tree detached,
 * optionally attaches it, and calls bind. bind checks ids in a fixed order, stops at the first
 * absent one and throws with its name, otherwise casting the root and building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;

public final class PreferencesOtherBinding implements ViewBinding {
  @NonNull
  private final PreferenceRootLayout rootView;

  @NonNull
  public final LinearLayout hijri;

  @NonNull
  public final TextView hijriDesc;

  @NonNull
  public final RelativeLayout hijriRow;

  @NonNull
  public final LinearLayout hour24;

  @NonNull
  public final TextView hour24Desc;

  @NonNull
  public final RelativeLayout hour24Row;

  /**
   * Stores the included layout's own binding instead of its root View.
   */
  @NonNull
  public final ActionPanelBinding include;

  /**
   * Bound from R.id.use24HourFormat; the field name does not match the id.
   */
  @NonNull
  public final SwitchCompat use24HourSwitch;

  private PreferencesOtherBinding(@NonNull PreferenceRootLayout rootView,
      @NonNull LinearLayout hijri, @NonNull TextView hijriDesc, @NonNull RelativeLayout hijriRow,
      @NonNull LinearLayout hour24, @NonNull TextView hour24Desc,
      @NonNull RelativeLayout hour24Row, @NonNull ActionPanelBinding include,
      @NonNull SwitchCompat use24HourSwitch) {
    this.rootView = rootView;
    this.hijri = hijri;
    this.hijriDesc = hijriDesc;
    this.hijriRow = hijriRow;
    this.hour24 = hour24;
    this.hour24Desc = hour24Desc;
    this.hour24Row = hour24Row;
    this.include = include;
    this.use24HourSwitch = use24HourSwitch;
  }

  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the layout root that bind casts, while the parent still
    // supplies layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.preferences_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesOtherBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it names the first absent view. If
    // hijri_row and hour24_row are both absent, hijri_row is reported.
    missingId: {
      id = R.id.hijri;
      LinearLayout hijri = ViewBindings.findChildViewById(rootView, id);
      if (hijri == null) {
        break missingId;
      }

      id = R.id.hijri_desc;
      TextView hijriDesc = ViewBindings.findChildViewById(rootView, id);
      if (hijriDesc == null) {
        break missingId;
      }

      id = R.id.hijri_row;
      RelativeLayout hijriRow = ViewBindings.findChildViewById(rootView, id);
      if (hijriRow == null) {
        break missingId;
      }

      id = R.id.hour24;
      LinearLayout hour24 = ViewBindings.findChildViewById(rootView, id);
      if (hour24 == null) {
        break missingId;
      }

      id = R.id.hour24_desc;
      TextView hour24Desc = ViewBindings.findChildViewById(rootView, id);
      if (hour24Desc == null) {
        break missingId;
      }

      id = R.id.hour24_row;
      RelativeLayout hour24Row = ViewBindings.findChildViewById(rootView, id);
      if (hour24Row == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs before use24HourFormat is looked up, so anything it throws surfaces
      // first.
      ActionPanelBinding binding_include = ActionPanelBinding.bind(include);

      // Reported as absent only if every earlier lookup and the nested bind completed normally.
      id = R.id.use24HourFormat;
      SwitchCompat use24HourSwitch = ViewBindings.findChildViewById(rootView, id);
      if (use24HourSwitch == null) {
        break missingId;
      }

      // The cast to PreferenceRootLayout runs only once all eight views are in hand; a root of
      // another type then fails with ClassCastException.
      return new PreferencesOtherBinding((PreferenceRootLayout) rootView, hijri, hijriDesc,
          hijriRow, hour24, hour24Desc, hour24Row, binding_include, use24HourSwitch);
    }
    // Reached only by a break; getResourceName turns the int id into a readable resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
