/*
 * Maps the preferences_sound screen to typed fields. These are paired text and row views for fajr,
 * shuruq, dhuhr, asr, maghrib and isha, seven numbered rows, the same-sound label, switch and
 * rows, a different-sound row, and the included action panel. inflate builds the tree under an
 * optional parent and calls bind. bind looks up every view in a fixed order, wraps the include in
 * an ActionPanelBinding, casts the root to PreferenceRootLayout and passes everything to the
 * private constructor. The first missing ID stops bind with a NullPointerException naming it, so a
 * returned binding never holds a null view.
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

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreferenceSoundBinding implements ViewBinding {
  @NonNull
  private final PreferenceRootLayout rootView;

  @NonNull
  public final TextView asrText;

  @NonNull
  public final RelativeLayout asrRow;

  @NonNull
  public final TextView dhuhrText;

  @NonNull
  public final RelativeLayout dhuhrRow;

  @NonNull
  public final LinearLayout differentSoundRow;

  @NonNull
  public final TextView fajrText;

  @NonNull
  public final RelativeLayout fajrRow;

  /**
   * A child binding for the included panel; the panel's own views are reached through its fields,
   * not through this class.
   */
  @NonNull
  public final ActionPanelBinding includedBinding;

  @NonNull
  public final TextView ishaText;

  @NonNull
  public final RelativeLayout ishaRow;

  @NonNull
  public final TextView maghribText;

  @NonNull
  public final RelativeLayout maghribRow;

  /**
   * s0Row through s6Row are seven LinearLayouts found by the IDs s0 through s6; the field names
   * add a Row suffix that the IDs lack.
   */
  @NonNull
  public final LinearLayout s0Row;

  @NonNull
  public final LinearLayout s1Row;

  @NonNull
  public final LinearLayout s2Row;

  @NonNull
  public final LinearLayout s3Row;

  @NonNull
  public final LinearLayout s4Row;

  @NonNull
  public final LinearLayout s5Row;

  @NonNull
  public final LinearLayout s6Row;

  @NonNull
  public final TextView sameSoundText;

  @NonNull
  public final RelativeLayout sameSoundForAllRow;

  /**
   * Assigned as an AppCompat SwitchCompat, so a different widget under sameSoundForAllSwitch fails
   * with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final SwitchCompat sameSoundForAllSwitch;

  @NonNull
  public final LinearLayout sameSoundForAllSwitchRow;

  @NonNull
  public final TextView shuruqText;

  @NonNull
  public final RelativeLayout shuruqRow;

  /**
   * Takes twenty-five values after the root, in the same order bind passes them. Several share a
   * type, so swapping two same-typed arguments still compiles but wires the wrong view to a field.
   */
  private PreferenceSoundBinding(@NonNull PreferenceRootLayout rootView, @NonNull TextView asrText,
      @NonNull RelativeLayout asrRow, @NonNull TextView dhuhrText, @NonNull RelativeLayout dhuhrRow,
      @NonNull LinearLayout differentSoundRow, @NonNull TextView fajrText,
      @NonNull RelativeLayout fajrRow, @NonNull ActionPanelBinding includedBinding,
      @NonNull TextView ishaText, @NonNull RelativeLayout ishaRow, @NonNull TextView maghribText,
      @NonNull RelativeLayout maghribRow, @NonNull LinearLayout s0Row, @NonNull LinearLayout s1Row,
      @NonNull LinearLayout s2Row, @NonNull LinearLayout s3Row, @NonNull LinearLayout s4Row,
      @NonNull LinearLayout s5Row, @NonNull LinearLayout s6Row, @NonNull TextView sameSoundText,
      @NonNull RelativeLayout sameSoundForAllRow, @NonNull SwitchCompat sameSoundForAllSwitch,
      @NonNull LinearLayout sameSoundForAllSwitchRow, @NonNull TextView shuruqText,
      @NonNull RelativeLayout shuruqRow) {
    this.rootView = rootView;
    this.asrText = asrText;
    this.asrRow = asrRow;
    this.dhuhrText = dhuhrText;
    this.dhuhrRow = dhuhrRow;
    this.differentSoundRow = differentSoundRow;
    this.fajrText = fajrText;
    this.fajrRow = fajrRow;
    this.includedBinding = includedBinding;
    this.ishaText = ishaText;
    this.ishaRow = ishaRow;
    this.maghribText = maghribText;
    this.maghribRow = maghribRow;
    this.s0Row = s0Row;
    this.s1Row = s1Row;
    this.s2Row = s2Row;
    this.s3Row = s3Row;
    this.s4Row = s4Row;
    this.s5Row = s5Row;
    this.s6Row = s6Row;
    this.sameSoundText = sameSoundText;
    this.sameSoundForAllRow = sameSoundForAllRow;
    this.sameSoundForAllSwitch = sameSoundForAllSwitch;
    this.sameSoundForAllSwitchRow = sameSoundForAllSwitchRow;
    this.shuruqText = shuruqText;
    this.shuruqRow = shuruqRow;
  }

  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root. attachToParent true adds the root
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.preferences_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceSoundBinding bind(@NonNull View rootView) {
    // All lookups share one id variable. When several views are missing, only the first in this
    // order is reported, and adding it back may reveal the next.
    int id;
    missingId: {
      // Each name's text view and its _row container are checked separately, so both must exist
      // for every pair.
      id = R.id.asr;
      TextView asrText = ViewBindings.findChildViewById(rootView, id);
      if (asrText == null) {
        break missingId;
      }

      id = R.id.asr_row;
      RelativeLayout asrRow = ViewBindings.findChildViewById(rootView, id);
      if (asrRow == null) {
        break missingId;
      }

      id = R.id.dhuhr;
      TextView dhuhrText = ViewBindings.findChildViewById(rootView, id);
      if (dhuhrText == null) {
        break missingId;
      }

      id = R.id.dhuhr_row;
      RelativeLayout dhuhrRow = ViewBindings.findChildViewById(rootView, id);
      if (dhuhrRow == null) {
        break missingId;
      }

      id = R.id.differentSoundRow;
      LinearLayout differentSoundRow = ViewBindings.findChildViewById(rootView, id);
      if (differentSoundRow == null) {
        break missingId;
      }

      id = R.id.fajr;
      TextView fajrText = ViewBindings.findChildViewById(rootView, id);
      if (fajrText == null) {
        break missingId;
      }

      id = R.id.fajr_row;
      RelativeLayout fajrRow = ViewBindings.findChildViewById(rootView, id);
      if (fajrRow == null) {
        break missingId;
      }

      // Only the presence of the include view is checked here. Its contents are bound by
      // ActionPanelBinding.bind.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // When the include is present, the panel is bound here, before any of the isha views are
      // checked.
      ActionPanelBinding includedBinding = ActionPanelBinding.bind(include);

      id = R.id.isha;
      TextView ishaText = ViewBindings.findChildViewById(rootView, id);
      if (ishaText == null) {
        break missingId;
      }

      id = R.id.isha_row;
      RelativeLayout ishaRow = ViewBindings.findChildViewById(rootView, id);
      if (ishaRow == null) {
        break missingId;
      }

      id = R.id.maghrib;
      TextView maghribText = ViewBindings.findChildViewById(rootView, id);
      if (maghribText == null) {
        break missingId;
      }

      id = R.id.maghrib_row;
      RelativeLayout maghribRow = ViewBindings.findChildViewById(rootView, id);
      if (maghribRow == null) {
        break missingId;
      }

      // Each of the seven numbered rows is checked on its own; any one missing stops the bind.
      id = R.id.s0;
      LinearLayout s0Row = ViewBindings.findChildViewById(rootView, id);
      if (s0Row == null) {
        break missingId;
      }

      id = R.id.s1;
      LinearLayout s1Row = ViewBindings.findChildViewById(rootView, id);
      if (s1Row == null) {
        break missingId;
      }

      id = R.id.s2;
      LinearLayout s2Row = ViewBindings.findChildViewById(rootView, id);
      if (s2Row == null) {
        break missingId;
      }

      id = R.id.s3;
      LinearLayout s3Row = ViewBindings.findChildViewById(rootView, id);
      if (s3Row == null) {
        break missingId;
      }

      id = R.id.s4;
      LinearLayout s4Row = ViewBindings.findChildViewById(rootView, id);
      if (s4Row == null) {
        break missingId;
      }

      id = R.id.s5;
      LinearLayout s5Row = ViewBindings.findChildViewById(rootView, id);
      if (s5Row == null) {
        break missingId;
      }

      id = R.id.s6;
      LinearLayout s6Row = ViewBindings.findChildViewById(rootView, id);
      if (s6Row == null) {
        break missingId;
      }

      // same_sound is a TextView, while the three sameSoundForAll IDs that follow are a
      // RelativeLayout, the switch and a LinearLayout; all four are required.
      id = R.id.same_sound;
      TextView sameSoundText = ViewBindings.findChildViewById(rootView, id);
      if (sameSoundText == null) {
        break missingId;
      }

      id = R.id.sameSoundForAllRow;
      RelativeLayout sameSoundForAllRow = ViewBindings.findChildViewById(rootView, id);
      if (sameSoundForAllRow == null) {
        break missingId;
      }

      id = R.id.sameSoundForAllSwitch;
      SwitchCompat sameSoundForAllSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sameSoundForAllSwitch == null) {
        break missingId;
      }

      id = R.id.sameSoundForAllSwitchRow;
      LinearLayout sameSoundForAllSwitchRow = ViewBindings.findChildViewById(rootView, id);
      if (sameSoundForAllSwitchRow == null) {
        break missingId;
      }

      id = R.id.shuruq;
      TextView shuruqText = ViewBindings.findChildViewById(rootView, id);
      if (shuruqText == null) {
        break missingId;
      }

      id = R.id.shuruq_row;
      RelativeLayout shuruqRow = ViewBindings.findChildViewById(rootView, id);
      if (shuruqRow == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. The cast throws
      // ClassCastException for any root that is not a PreferenceRootLayout.
      return new PreferenceSoundBinding((PreferenceRootLayout) rootView, asrText, asrRow, dhuhrText,
          dhuhrRow, differentSoundRow, fajrText, fajrRow, includedBinding, ishaText, ishaRow,
          maghribText, maghribRow, s0Row, s1Row, s2Row, s3Row, s4Row, s5Row, s6Row, sameSoundText,
          sameSoundForAllRow, sameSoundForAllSwitch, sameSoundForAllSwitchRow, shuruqText,
          shuruqRow);
    }
    // Reached only through a break, with id still holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
