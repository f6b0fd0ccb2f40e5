/*
 * Binds the preferences_notification_and_sound layout, a PreferenceRootLayout root with thirty
 * required descendants. One of these is an included layout wrapped in its own ActionPanelBinding.
 * inflate creates the tree detached, optionally attaches it, and calls bind. bind looks up every
 * id in a fixed sequence, stops at the first absent one and throws with its resource name. Only
 * when all are present does it cast the root and pass every view to the private constructor, so no
 * field of a built binding is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.beltero.android.sajde.preferences.views.PreferenceSectionLayout;
import com.beltero.android.sajde.views.SeekBarView;

public final class PreferencesNotificationAndSoundBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, whose return type is narrowed to
   * PreferenceRootLayout so callers need no cast.
   */
  @NonNull
  private final PreferenceRootLayout rootView;

  /**
   * The four alarmClock fields map to ids alarm_clock, alarm_clock_desc, alarm_clock_row and
   * alarmClockSwitch. The spellings mix underscores and camel case, so each exact id has to stay
   * in the layout or bind throws.
   */
  @NonNull
  public final LinearLayout alarmClock;

  @NonNull
  public final TextView alarmClockDesc;

  @NonNull
  public final RelativeLayout alarmClockRow;

  @NonNull
  public final SwitchCompat alarmClockSwitch;

  @NonNull
  public final LinearLayout header2;

  /**
   * hour24 and hour24Desc use the same ids as the like-named fields in PreferencesOtherBinding.
   * Each binding resolves them only within the root it is given.
   */
  @NonNull
  public final LinearLayout hour24;

  @NonNull
  public final TextView hour24Desc;

  @NonNull
  public final ImageView iconNotifications;

  @NonNull
  public final ImageView iconSound;

  /**
   * Holds a binding for the included layout rather than its raw root View, so callers work with
   * that binding object.
   */
  @NonNull
  public final ActionPanelBinding include;

  @NonNull
  public final LinearLayout notWorkingOption;

  @NonNull
  public final RelativeLayout notWorkingRow;

  @NonNull
  public final TextView notificationAdjustmentsDesc;

  @NonNull
  public final RelativeLayout notificationAdjustmentsRow;

  @NonNull
  public final RelativeLayout permissionsRow;

  /**
   * The four section containers are separate required views; any one absent stops binding even if
   * the other three are present.
   */
  @NonNull
  public final PreferenceSectionLayout section1;

  @NonNull
  public final PreferenceSectionLayout section2;

  @NonNull
  public final PreferenceSectionLayout section3;

  @NonNull
  public final PreferenceSectionLayout section4;

  @NonNull
  public final TextView silenceDesc;

  @NonNull
  public final RelativeLayout silenceRow;

  @NonNull
  public final SwitchCompat silenceSwitch;

  @NonNull
  public final TextView silenceTitle;

  @NonNull
  public final RelativeLayout soundRow;

  @NonNull
  public final TextView soundTitle;

  @NonNull
  public final RelativeLayout vibrationRow;

  @NonNull
  public final SwitchCompat vibrationSwitch;

  @NonNull
  public final RelativeLayout volumeRow;

  @NonNull
  public final SeekBarView volumeSeekbar;

  @NonNull
  public final TextView volumeTitle;

  /**
   * Only bind calls this, after every lookup has succeeded. Several parameters share a type, such
   * as the seven TextViews and eight RelativeLayouts, so swapping two arguments in the call still
   * compiles but stores the wrong views.
   */
  private PreferencesNotificationAndSoundBinding(@NonNull PreferenceRootLayout rootView,
      @NonNull LinearLayout alarmClock, @NonNull TextView alarmClockDesc,
      @NonNull RelativeLayout alarmClockRow, @NonNull SwitchCompat alarmClockSwitch,
      @NonNull LinearLayout header2, @NonNull LinearLayout hour24, @NonNull TextView hour24Desc,
      @NonNull ImageView iconNotifications, @NonNull ImageView iconSound,
      @NonNull ActionPanelBinding include, @NonNull LinearLayout notWorkingOption,
      @NonNull RelativeLayout notWorkingRow, @NonNull TextView notificationAdjustmentsDesc,
      @NonNull RelativeLayout notificationAdjustmentsRow, @NonNull RelativeLayout permissionsRow,
      @NonNull PreferenceSectionLayout section1, @NonNull PreferenceSectionLayout section2,
      @NonNull PreferenceSectionLayout section3, @NonNull PreferenceSectionLayout section4,
      @NonNull TextView silenceDesc, @NonNull RelativeLayout silenceRow,
      @NonNull SwitchCompat silenceSwitch, @NonNull TextView silenceTitle,
      @NonNull RelativeLayout soundRow, @NonNull TextView soundTitle,
      @NonNull RelativeLayout vibrationRow, @NonNull SwitchCompat vibrationSwitch,
      @NonNull RelativeLayout volumeRow, @NonNull SeekBarView volumeSeekbar,
      @NonNull TextView volumeTitle) {
    this.rootView = rootView;
    this.alarmClock = alarmClock;
    this.alarmClockDesc = alarmClockDesc;
    this.alarmClockRow = alarmClockRow;
    this.alarmClockSwitch = alarmClockSwitch;
    this.header2 = header2;
    this.hour24 = hour24;
    this.hour24Desc = hour24Desc;
    this.iconNotifications = iconNotifications;
    this.iconSound = iconSound;
    this.include = include;
    this.notWorkingOption = notWorkingOption;
    this.notWorkingRow = notWorkingRow;
    this.notificationAdjustmentsDesc = notificationAdjustmentsDesc;
    this.notificationAdjustmentsRow = notificationAdjustmentsRow;
    this.permissionsRow = permissionsRow;
    this.section1 = section1;
    this.section2 = section2;
    this.section3 = section3;
    this.section4 = section4;
    this.silenceDesc = silenceDesc;
    this.silenceRow = silenceRow;
    this.silenceSwitch = silenceSwitch;
    this.silenceTitle = silenceTitle;
    this.soundRow = soundRow;
    this.soundTitle = soundTitle;
    this.vibrationRow = vibrationRow;
    this.vibrationSwitch = vibrationSwitch;
    this.volumeRow = volumeRow;
    this.volumeSeekbar = volumeSeekbar;
    this.volumeTitle = volumeTitle;
  }

  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesNotificationAndSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent applies its layout params, and false makes inflate return the layout root
    // that bind casts to PreferenceRootLayout. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.preferences_notification_and_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesNotificationAndSoundBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every lookup assigns id before searching, so a break leaves id holding the first absent
    // view's id. If section2 and volume_title are both absent, only section2 is reported.
    missingId: {
      id = R.id.alarm_clock;
      // findChildViewById is generic, so the assignment inserts a cast. A view under this id of
      // another class throws ClassCastException here instead of breaking out.
      LinearLayout alarmClock = ViewBindings.findChildViewById(rootView, id);
      if (alarmClock == null) {
        break missingId;
      }

      id = R.id.alarm_clock_desc;
      TextView alarmClockDesc = ViewBindings.findChildViewById(rootView, id);
      if (alarmClockDesc == null) {
        break missingId;
      }

      id = R.id.alarm_clock_row;
      RelativeLayout alarmClockRow = ViewBindings.findChildViewById(rootView, id);
      if (alarmClockRow == null) {
        break missingId;
      }

      id = R.id.alarmClockSwitch;
      SwitchCompat alarmClockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alarmClockSwitch == null) {
        break missingId;
      }

      id = R.id.header2;
      LinearLayout header2 = ViewBindings.findChildViewById(rootView, id);
      if (header2 == null) {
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

      id = R.id.icon_notifications;
      ImageView iconNotifications = ViewBindings.findChildViewById(rootView, id);
      if (iconNotifications == null) {
        break missingId;
      }

      id = R.id.icon_sound;
      ImageView iconSound = ViewBindings.findChildViewById(rootView, id);
      if (iconSound == null) {
        break missingId;
      }

      id = R.id.include;
      // Found as a plain View because only ActionPanelBinding depends on its concrete type.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found, before the remaining ids are
      // checked, so anything it throws surfaces ahead of a later absent id.
      ActionPanelBinding binding_include = ActionPanelBinding.bind(include);

      id = R.id.notWorkingOption;
      LinearLayout notWorkingOption = ViewBindings.findChildViewById(rootView, id);
      if (notWorkingOption == null) {
        break missingId;
      }

      id = R.id.not_working_row;
      RelativeLayout notWorkingRow = ViewBindings.findChildViewById(rootView, id);
      if (notWorkingRow == null) {
        break missingId;
      }

      id = R.id.notification_adjustments_desc;
      TextView notificationAdjustmentsDesc = ViewBindings.findChildViewById(rootView, id);
      if (notificationAdjustmentsDesc == null) {
        break missingId;
      }

      id = R.id.notification_adjustments_row;
      RelativeLayout notificationAdjustmentsRow = ViewBindings.findChildViewById(rootView, id);
      if (notificationAdjustmentsRow == null) {
        break missingId;
      }

      id = R.id.permissions_row;
      RelativeLayout permissionsRow = ViewBindings.findChildViewById(rootView, id);
      if (permissionsRow == null) {
        break missingId;
      }

      id = R.id.section1;
      PreferenceSectionLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      id = R.id.section2;
      PreferenceSectionLayout section2 = ViewBindings.findChildViewById(rootView, id);
      if (section2 == null) {
        break missingId;
      }

      id = R.id.section3;
      PreferenceSectionLayout section3 = ViewBindings.findChildViewById(rootView, id);
      if (section3 == null) {
        break missingId;
      }

      id = R.id.section4;
      PreferenceSectionLayout section4 = ViewBindings.findChildViewById(rootView, id);
      if (section4 == null) {
        break missingId;
      }

      id = R.id.silence_desc;
      TextView silenceDesc = ViewBindings.findChildViewById(rootView, id);
      if (silenceDesc == null) {
        break missingId;
      }

      id = R.id.silence_row;
      RelativeLayout silenceRow = ViewBindings.findChildViewById(rootView, id);
      if (silenceRow == null) {
        break missingId;
      }

      // silenceSwitch and vibrationSwitch use camel-case ids while their neighbouring rows and
      // texts use underscores.
      id = R.id.silenceSwitch;
      SwitchCompat silenceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (silenceSwitch == null) {
        break missingId;
      }

      id = R.id.silence_title;
      TextView silenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (silenceTitle == null) {
        break missingId;
      }

      id = R.id.sound_row;
      RelativeLayout soundRow = ViewBindings.findChildViewById(rootView, id);
      if (soundRow == null) {
        break missingId;
      }

      id = R.id.sound_title;
      TextView soundTitle = ViewBindings.findChildViewById(rootView, id);
      if (soundTitle == null) {
        break missingId;
      }

      id = R.id.vibration_row;
      RelativeLayout vibrationRow = ViewBindings.findChildViewById(rootView, id);
      if (vibrationRow == null) {
        break missingId;
      }

      id = R.id.vibrationSwitch;
      SwitchCompat vibrationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrationSwitch == null) {
        break missingId;
      }

      id = R.id.volume_row;
      RelativeLayout volumeRow = ViewBindings.findChildViewById(rootView, id);
      if (volumeRow == null) {
        break missingId;
      }

      id = R.id.volume_seekbar;
      SeekBarView volumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekbar == null) {
        break missingId;
      }

      id = R.id.volume_title;
      TextView volumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (volumeTitle == null) {
        break missingId;
      }

      // The cast to PreferenceRootLayout happens only here, after all lookups, and the stored
      // include is binding_include rather than the raw View.
      return new PreferencesNotificationAndSoundBinding((PreferenceRootLayout) rootView, alarmClock,
          alarmClockDesc, alarmClockRow, alarmClockSwitch, header2, hour24, hour24Desc,
          iconNotifications, iconSound, binding_include, notWorkingOption, notWorkingRow,
          notificationAdjustmentsDesc, notificationAdjustmentsRow, permissionsRow, section1,
          section2, section3, section4, silenceDesc, silenceRow, silenceSwitch, silenceTitle,
          soundRow, soundTitle, vibrationRow, vibrationSwitch, volumeRow, volumeSeekbar,
          volumeTitle);
    }
    // The message carries the resource name, such as package:id/entry, not the bare integer. A
    // NullPointerException is thrown even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
