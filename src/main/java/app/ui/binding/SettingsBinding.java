/*
 * Binds the preferences_settings screen, whose PreferenceRootLayout root holds rows, icons,
 * labels, headers, section layouts and an included action panel. inflate creates the tree and
 * passes it to bind. bind resolves thirty-four children in a fixed order and wraps the included
 * panel in its own ActionPanelBinding. It builds the binding only if every lookup succeeds. The
 * first null lookup ends the search and throws with that view's resource name, so bind never
 * returns a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;
import com.beltero.android.sajde.preferences.views.PreferenceSectionLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final PreferenceRootLayout root;

  @NonNull
  public final RelativeLayout aboutRow;

  /**
   * Holds the view whose id is adminLabel; search the layout by that id, not by this field's name.
   */
  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final RelativeLayout appearanceRow;

  /**
   * Holds the view whose id is cityLabel.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout header0;

  @NonNull
  public final LinearLayout header1;

  @NonNull
  public final ImageView iconAbout;

  @NonNull
  public final ImageView iconAppearance;

  @NonNull
  public final ImageView iconLanguage;

  @NonNull
  public final ImageView iconLocation;

  @NonNull
  public final ImageView iconNotifications;

  @NonNull
  public final ImageView iconPrayerTimes;

  @NonNull
  public final ImageView iconSettings;

  @NonNull
  public final ImageView iconSubscription;

  @NonNull
  public final ImageView iconWidgets;

  /**
   * Not a view but a nested binding, produced by ActionPanelBinding.bind from the view with id
   * include; that panel's children are reached through it.
   */
  @NonNull
  public final ActionPanelBinding actionBar;

  /**
   * Holds the view whose id is language.
   */
  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final RelativeLayout languageRow;

  @NonNull
  public final ImageView locationDots;

  @NonNull
  public final ProgressBar locationProgress;

  @NonNull
  public final RelativeLayout locationRow;

  @NonNull
  public final RelativeLayout moreRow;

  @NonNull
  public final RelativeLayout notificationsAndSoundRow;

  @NonNull
  public final ImageView plusDots;

  @NonNull
  public final TextView plusLabel;

  /**
   * Holds the view whose id is plusStatusLabel.
   */
  @NonNull
  public final TextView tvSubscriptionLabel;

  @NonNull
  public final RelativeLayout prayerTimesRow;

  @NonNull
  public final PreferenceSectionLayout section1;

  /**
   * Looked up right after section1 and before section2, and passed to the constructor in that same
   * position.
   */
  @NonNull
  public final PreferenceSectionLayout section100;

  @NonNull
  public final PreferenceSectionLayout section2;

  @NonNull
  public final PreferenceSectionLayout section3;

  @NonNull
  public final PreferenceSectionLayout section4;

  @NonNull
  public final RelativeLayout subscriptionRow;

  @NonNull
  public final RelativeLayout widgetsRow;

  /**
   * Takes thirty-five positional arguments: the root, then the thirty-four children in bind's
   * lookup order. Many share a type, so swapping two ImageViews or RelativeLayouts would compile
   * and quietly bind the wrong view.
   */
  private SettingsBinding(@NonNull PreferenceRootLayout root, @NonNull RelativeLayout aboutRow,
      @NonNull TextView tvCountry, @NonNull RelativeLayout appearanceRow,
      @NonNull TextView tvTitle, @NonNull LinearLayout header0, @NonNull LinearLayout header1,
      @NonNull ImageView iconAbout, @NonNull ImageView iconAppearance,
      @NonNull ImageView iconLanguage, @NonNull ImageView iconLocation,
      @NonNull ImageView iconNotifications, @NonNull ImageView iconPrayerTimes,
      @NonNull ImageView iconSettings, @NonNull ImageView iconSubscription,
      @NonNull ImageView iconWidgets, @NonNull ActionPanelBinding actionBar,
      @NonNull TextView tvLanguage, @NonNull RelativeLayout languageRow,
      @NonNull ImageView locationDots, @NonNull ProgressBar locationProgress,
      @NonNull RelativeLayout locationRow, @NonNull RelativeLayout moreRow,
      @NonNull RelativeLayout notificationsAndSoundRow, @NonNull ImageView plusDots,
      @NonNull TextView plusLabel, @NonNull TextView tvSubscriptionLabel,
      @NonNull RelativeLayout prayerTimesRow, @NonNull PreferenceSectionLayout section1,
      @NonNull PreferenceSectionLayout section100, @NonNull PreferenceSectionLayout section2,
      @NonNull PreferenceSectionLayout section3, @NonNull PreferenceSectionLayout section4,
      @NonNull RelativeLayout subscriptionRow, @NonNull RelativeLayout widgetsRow) {
    this.root = root;
    this.aboutRow = aboutRow;
    this.tvCountry = tvCountry;
    this.appearanceRow = appearanceRow;
    this.tvTitle = tvTitle;
    this.header0 = header0;
    this.header1 = header1;
    this.iconAbout = iconAbout;
    this.iconAppearance = iconAppearance;
    this.iconLanguage = iconLanguage;
    this.iconLocation = iconLocation;
    this.iconNotifications = iconNotifications;
    this.iconPrayerTimes = iconPrayerTimes;
    this.iconSettings = iconSettings;
    this.iconSubscription = iconSubscription;
    this.iconWidgets = iconWidgets;
    this.actionBar = actionBar;
    this.tvLanguage = tvLanguage;
    this.languageRow = languageRow;
    this.locationDots = locationDots;
    this.locationProgress = locationProgress;
    this.locationRow = locationRow;
    this.moreRow = moreRow;
    this.notificationsAndSoundRow = notificationsAndSoundRow;
    this.plusDots = plusDots;
    this.plusLabel = plusLabel;
    this.tvSubscriptionLabel = tvSubscriptionLabel;
    this.prayerTimesRow = prayerTimesRow;
    this.section1 = section1;
    this.section100 = section100;
    this.section2 = section2;
    this.section3 = section3;
    this.section4 = section4;
    this.subscriptionRow = subscriptionRow;
    this.widgetsRow = widgetsRow;
  }

  /**
   * Declared as PreferenceRootLayout rather than View, so callers get that class's members without
   * casting.
   */
  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only when attachToParent is true, so a null parent is allowed
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.preferences_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before its search, so breaking out of this labeled block leaves id naming
    // the view that was not found, and the return below is reached only when all lookups succeed.
    missingId: {
      id = R.id.about_row;
      RelativeLayout aboutRow = ViewBindings.findChildViewById(rootView, id);
      if (aboutRow == null) {
        break missingId;
      }

      // The adminLabel view is stored under the name tvCountry, matching the constructor parameter
      // rather than the id.
      id = R.id.adminLabel;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.appearance_row;
      RelativeLayout appearanceRow = ViewBindings.findChildViewById(rootView, id);
      if (appearanceRow == null) {
        break missingId;
      }

      // The cityLabel view is stored under the name tvTitle.
      id = R.id.cityLabel;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.header0;
      LinearLayout header0 = ViewBindings.findChildViewById(rootView, id);
      if (header0 == null) {
        break missingId;
      }

      id = R.id.header1;
      LinearLayout header1 = ViewBindings.findChildViewById(rootView, id);
      if (header1 == null) {
        break missingId;
      }

      id = R.id.icon_about;
      ImageView iconAbout = ViewBindings.findChildViewById(rootView, id);
      if (iconAbout == null) {
        break missingId;
      }

      id = R.id.icon_appearance;
      ImageView iconAppearance = ViewBindings.findChildViewById(rootView, id);
      if (iconAppearance == null) {
        break missingId;
      }

      id = R.id.icon_language;
      ImageView iconLanguage = ViewBindings.findChildViewById(rootView, id);
      if (iconLanguage == null) {
        break missingId;
      }

      id = R.id.icon_location;
      ImageView iconLocation = ViewBindings.findChildViewById(rootView, id);
      if (iconLocation == null) {
        break missingId;
      }

      id = R.id.icon_notifications;
      ImageView iconNotifications = ViewBindings.findChildViewById(rootView, id);
      if (iconNotifications == null) {
        break missingId;
      }

      id = R.id.icon_prayer_times;
      ImageView iconPrayerTimes = ViewBindings.findChildViewById(rootView, id);
      if (iconPrayerTimes == null) {
        break missingId;
      }

      id = R.id.icon_settings;
      ImageView iconSettings = ViewBindings.findChildViewById(rootView, id);
      if (iconSettings == null) {
        break missingId;
      }

      id = R.id.icon_subscription;
      ImageView iconSubscription = ViewBindings.findChildViewById(rootView, id);
      if (iconSubscription == null) {
        break missingId;
      }

      id = R.id.icon_widgets;
      ImageView iconWidgets = ViewBindings.findChildViewById(rootView, id);
      if (iconWidgets == null) {
        break missingId;
      }

      id = R.id.include;
      // Looked up as a plain View, since its children are bound separately by
      // ActionPanelBinding.bind just below.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception thrown here surfaces ahead of any later
      // missing id.
      ActionPanelBinding binding_include = ActionPanelBinding.bind(actionBar);

      id = R.id.language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.language_row;
      RelativeLayout languageRow = ViewBindings.findChildViewById(rootView, id);
      if (languageRow == null) {
        break missingId;
      }

      id = R.id.location_dots;
      ImageView locationDots = ViewBindings.findChildViewById(rootView, id);
      if (locationDots == null) {
        break missingId;
      }

      id = R.id.location_progress;
      ProgressBar locationProgress = ViewBindings.findChildViewById(rootView, id);
      if (locationProgress == null) {
        break missingId;
      }

      id = R.id.location_row;
      RelativeLayout locationRow = ViewBindings.findChildViewById(rootView, id);
      if (locationRow == null) {
        break missingId;
      }

      id = R.id.more_row;
      RelativeLayout moreRow = ViewBindings.findChildViewById(rootView, id);
      if (moreRow == null) {
        break missingId;
      }

      id = R.id.notifications_and_sound_row;
      RelativeLayout notificationsAndSoundRow = ViewBindings.findChildViewById(rootView, id);
      if (notificationsAndSoundRow == null) {
        break missingId;
      }

      id = R.id.plus_dots;
      ImageView plusDots = ViewBindings.findChildViewById(rootView, id);
      if (plusDots == null) {
        break missingId;
      }

      id = R.id.plusLabel;
      TextView plusLabel = ViewBindings.findChildViewById(rootView, id);
      if (plusLabel == null) {
        break missingId;
      }

      id = R.id.plusStatusLabel;
      // The plusStatusLabel view is stored under the name tvSubscriptionLabel.
      TextView tvSubscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionLabel == null) {
        break missingId;
      }

      id = R.id.prayer_times_row;
      RelativeLayout prayerTimesRow = ViewBindings.findChildViewById(rootView, id);
      if (prayerTimesRow == null) {
        break missingId;
      }

      // The five section lookups run in the order section1, section100, section2, section3,
      // section4, which the constructor arguments mirror.
      id = R.id.section1;
      PreferenceSectionLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      id = R.id.section100;
      PreferenceSectionLayout section100 = ViewBindings.findChildViewById(rootView, id);
      if (section100 == null) {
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

      id = R.id.subscription_row;
      RelativeLayout subscriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRow == null) {
        break missingId;
      }

      id = R.id.widgets_row;
      RelativeLayout widgetsRow = ViewBindings.findChildViewById(rootView, id);
      if (widgetsRow == null) {
        break missingId;
      }

      // The cast requires the layout root to be a PreferenceRootLayout; any other root type fails
      // here with ClassCastException.
      return new SettingsBinding((PreferenceRootLayout) rootView, aboutRow, tvCountry,
          appearanceRow, tvTitle, header0, header1, iconAbout, iconAppearance, iconLanguage,
          iconLocation, iconNotifications, iconPrayerTimes, iconSettings, iconSubscription,
          iconWidgets, binding_include, tvLanguage, languageRow, locationDots, locationProgress,
          locationRow, moreRow, notificationsAndSoundRow, plusDots, plusLabel, tvSubscriptionLabel,
          prayerTimesRow, section1, section100, section2, section3, section4, subscriptionRow,
          widgetsRow);
    }
    // If only widgets_row were absent, all thirty-three earlier lookups would pass and id would
    // still equal R.id.widgets_row here, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
