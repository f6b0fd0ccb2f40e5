/*
 * Holds the nine views of a settings layout with a LinearLayout root: two buttons, three
 * SwitchMaterial toggles, a font-size row, a SegmentedGroup and two RadioButtons. Unlike the other
 * bindings here it has no inflate method. A caller must already have the view tree and pass its
 * root to bind, which throws naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.beltero.android.sajde.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * No layout file is named for this binding; the root type and the ids in bind define which layout
 * it fits.
 */
public final class ReadingSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMenuArabic;

  @NonNull
  public final Button btnMenuTranscription;

  @NonNull
  public final SwitchMaterial darkModeSwitch;

  @NonNull
  public final LinearLayout fontSizeRow;

  @NonNull
  public final SwitchMaterial soundSwitch;

  @NonNull
  public final RadioButton textSizeLargeButton;

  @NonNull
  public final RadioButton textSizeMediumButton;

  /**
   * SegmentedGroup comes from the segmented library. bind only checks that a view with this id
   * exists and casts it, so whether the two RadioButtons sit inside it is up to the layout.
   */
  @NonNull
  public final SegmentedGroup textSizeSegmentedGroup;

  @NonNull
  public final SwitchMaterial vibrationSwitch;

  private ReadingSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button btnMenuArabic,
      @NonNull Button btnMenuTranscription, @NonNull SwitchMaterial darkModeSwitch,
      @NonNull LinearLayout fontSizeRow, @NonNull SwitchMaterial soundSwitch,
      @NonNull RadioButton textSizeLargeButton, @NonNull RadioButton textSizeMediumButton,
      @NonNull SegmentedGroup textSizeSegmentedGroup, @NonNull SwitchMaterial vibrationSwitch) {
    this.rootView = rootView;
    this.btnMenuArabic = btnMenuArabic;
    this.btnMenuTranscription = btnMenuTranscription;
    this.darkModeSwitch = darkModeSwitch;
    this.fontSizeRow = fontSizeRow;
    this.soundSwitch = soundSwitch;
    this.textSizeLargeButton = textSizeLargeButton;
    this.textSizeMediumButton = textSizeMediumButton;
    this.textSizeSegmentedGroup = textSizeSegmentedGroup;
    this.vibrationSwitch = vibrationSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * bind is the only factory here, so callers inflate or find the root themselves. The root must
   * be a LinearLayout or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static ReadingSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // Nine lookups run in field order, and the first null leaves id at that view's id. For
    // example, if darkModeSwitch and font_size_row are found but soundSwitch is missing, the error
    // reports the soundSwitch id.
    missingId: {
      id = R.id.btn_menu_arabic;
      Button btnMenuArabic = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuArabic == null) {
        break missingId;
      }

      id = R.id.btn_menu_transcription;
      Button btnMenuTranscription = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuTranscription == null) {
        break missingId;
      }

      id = R.id.darkModeSwitch;
      SwitchMaterial darkModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (darkModeSwitch == null) {
        break missingId;
      }

      id = R.id.font_size_row;
      LinearLayout fontSizeRow = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeRow == null) {
        break missingId;
      }

      id = R.id.soundSwitch;
      SwitchMaterial soundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soundSwitch == null) {
        break missingId;
      }

      id = R.id.textSizeLargeButton;
      RadioButton textSizeLargeButton = ViewBindings.findChildViewById(rootView, id);
      if (textSizeLargeButton == null) {
        break missingId;
      }

      id = R.id.textSizeMediumButton;
      RadioButton textSizeMediumButton = ViewBindings.findChildViewById(rootView, id);
      if (textSizeMediumButton == null) {
        break missingId;
      }

      id = R.id.textSizeSegmentedGroup;
      SegmentedGroup textSizeSegmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (textSizeSegmentedGroup == null) {
        break missingId;
      }

      id = R.id.vibrationSwitch;
      SwitchMaterial vibrationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrationSwitch == null) {
        break missingId;
      }

      // Arguments must keep the constructor's order; with three SwitchMaterial and two RadioButton
      // parameters, a swap among them still compiles.
      return new ReadingSettingsBinding((LinearLayout) rootView, btnMenuArabic, btnMenuTranscription,
          darkModeSwitch, fontSizeRow, soundSwitch, textSizeLargeButton, textSizeMediumButton,
          textSizeSegmentedGroup, vibrationSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
