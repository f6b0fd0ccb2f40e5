/*
 * Holds typed references to the views of the activity_main layout, whose root is a DrawerLayout.
 * Callers can use an inflate overload, which creates the view tree and then calls bind, or they
 * can pass an already inflated root straight to bind. bind looks up each required view by its ID
 * in a fixed order. It builds an instance through the private constructor only when every lookup
 * succeeds, and otherwise it throws with the first ID that was not found. All fields are final, so
 * an instance keeps pointing at the same view objects for as long as it lives.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.views.MainScreenLayout;

/** ViewBinding for {@code activity_main.xml}. */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * This is the inflated layout root. It stays private and is exposed only through getRoot, unlike
   * the child views, which are public fields.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * None of the public view fields is null on a built instance, because bind throws before
   * construction if any lookup fails. This field's type is ConstraintLayout, and that is the type
   * bind requests for this ID, whatever the name says.
   */
  @NonNull
  public final ConstraintLayout RelativeLayoutCenter;

  @NonNull
  public final RelativeLayout RelativeLayoutNC;

  @NonNull
  public final ImageButton adImageLink;

  @NonNull
  public final MaterialButton adTextLink;

  @NonNull
  public final TextView adminLabel;

  /**
   * Each of fajr, shuruq, dhuhr, asr, maghrib and isha has a Button, Label, Time and TimeAdjusted
   * field, and bind looks up each group in the same order as the fields.
   */
  @NonNull
  public final MaterialButton asrButton;

  @NonNull
  public final TextView asrLabel;

  @NonNull
  public final TextView asrTime;

  @NonNull
  public final ImageView asrTimeAdjusted;

  /**
   * A Barrier is a ConstraintLayout helper that is itself a View with an ID, so bind looks it up
   * like any other child.
   */
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier cityBarrier;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final ImageButton compassButton;

  /**
   * The view under this ID must be a MainScreenLayout or a subclass of it. A view of another class
   * makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final MainScreenLayout constraintLayoutPadding;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView dayLabel;

  @NonNull
  public final MaterialButton dhuhrButton;

  @NonNull
  public final TextView dhuhrLabel;

  @NonNull
  public final TextView dhuhrTime;

  @NonNull
  public final ImageView dhuhrTimeAdjusted;

  @NonNull
  public final MaterialButton fajrButton;

  @NonNull
  public final TextView fajrLabel;

  @NonNull
  public final TextView fajrTime;

  @NonNull
  public final ImageView fajrTimeAdjusted;

  @NonNull
  public final ImageView iconWarning;

  @NonNull
  public final MaterialButton ishaButton;

  @NonNull
  public final TextView ishaLabel;

  @NonNull
  public final TextView ishaTime;

  @NonNull
  public final ImageView ishaTimeAdjusted;

  @NonNull
  public final ImageView line1;

  @NonNull
  public final ImageView line2;

  @NonNull
  public final ImageView line3;

  @NonNull
  public final ImageView line4;

  @NonNull
  public final ImageView line5;

  @NonNull
  public final ImageView line6;

  /**
   * The field name loadingLl comes from the ID loading_ll. bind maps the ID to this camel-case
   * field, just as progress_bar maps to progressBar.
   */
  @NonNull
  public final RelativeLayout loadingLl;

  @NonNull
  public final MaterialButton maghribButton;

  @NonNull
  public final TextView maghribLabel;

  @NonNull
  public final TextView maghribTime;

  @NonNull
  public final ImageView maghribTimeAdjusted;

  @NonNull
  public final TextView noConnNotification;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button quranButton;

  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final MaterialButton shuruqButton;

  @NonNull
  public final TextView shuruqLabel;

  @NonNull
  public final TextView shuruqTime;

  @NonNull
  public final ImageView shuruqTimeAdjusted;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final RelativeLayout timeLeftLayoutContainer;

  @NonNull
  public final TextView timeLeftPrayerName;

  @NonNull
  public final TextView timeLeftTime;

  /**
   * The constructor is private, so an instance can only come from bind, which has already checked
   * that every argument is a non-null view found under its ID.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout RelativeLayoutCenter, @NonNull RelativeLayout RelativeLayoutNC,
      @NonNull ImageButton adImageLink, @NonNull MaterialButton adTextLink,
      @NonNull TextView adminLabel, @NonNull MaterialButton asrButton,
      @NonNull TextView asrLabel, @NonNull TextView asrTime, @NonNull ImageView asrTimeAdjusted,
      @NonNull Barrier barrier1, @NonNull Barrier cityBarrier, @NonNull TextView cityLabel,
      @NonNull ImageButton compassButton, @NonNull MainScreenLayout constraintLayoutPadding,
      @NonNull TextView dateLabel, @NonNull TextView dayLabel, @NonNull MaterialButton dhuhrButton,
      @NonNull TextView dhuhrLabel, @NonNull TextView dhuhrTime,
      @NonNull ImageView dhuhrTimeAdjusted, @NonNull MaterialButton fajrButton,
      @NonNull TextView fajrLabel, @NonNull TextView fajrTime, @NonNull ImageView fajrTimeAdjusted,
      @NonNull ImageView iconWarning, @NonNull MaterialButton ishaButton,
      @NonNull TextView ishaLabel, @NonNull TextView ishaTime,
      @NonNull ImageView ishaTimeAdjusted, @NonNull ImageView line1, @NonNull ImageView line2,
      @NonNull ImageView line3, @NonNull ImageView line4, @NonNull ImageView line5,
      @NonNull ImageView line6, @NonNull RelativeLayout loadingLl,
      @NonNull MaterialButton maghribButton, @NonNull TextView maghribLabel,
      @NonNull TextView maghribTime, @NonNull ImageView maghribTimeAdjusted,
      @NonNull TextView noConnNotification, @NonNull ProgressBar progressBar,
      @NonNull Button quranButton, @NonNull ImageButton refreshButton,
      @NonNull ImageButton settingsButton,
      @NonNull MaterialButton shuruqButton, @NonNull TextView shuruqLabel,
      @NonNull TextView shuruqTime, @NonNull ImageView shuruqTimeAdjusted,
      @NonNull TextView timeLabel, @NonNull RelativeLayout timeLeftLayoutContainer,
      @NonNull TextView timeLeftPrayerName, @NonNull TextView timeLeftTime) {
    // The constructor only stores references. No view is read or changed, so building the binding
    // has no effect on the layout.
    this.rootView = rootView;
    this.RelativeLayoutCenter = RelativeLayoutCenter;
    this.RelativeLayoutNC = RelativeLayoutNC;
    this.adImageLink = adImageLink;
    this.adTextLink = adTextLink;
    this.adminLabel = adminLabel;
    this.asrButton = asrButton;
    this.asrLabel = asrLabel;
    this.asrTime = asrTime;
    this.asrTimeAdjusted = asrTimeAdjusted;
    this.barrier1 = barrier1;
    this.cityBarrier = cityBarrier;
    this.cityLabel = cityLabel;
    this.compassButton = compassButton;
    this.constraintLayoutPadding = constraintLayoutPadding;
    this.dateLabel = dateLabel;
    this.dayLabel = dayLabel;
    this.dhuhrButton = dhuhrButton;
    this.dhuhrLabel = dhuhrLabel;
    this.dhuhrTime = dhuhrTime;
    this.dhuhrTimeAdjusted = dhuhrTimeAdjusted;
    this.fajrButton = fajrButton;
    this.fajrLabel = fajrLabel;
    this.fajrTime = fajrTime;
    this.fajrTimeAdjusted = fajrTimeAdjusted;
    this.iconWarning = iconWarning;
    this.ishaButton = ishaButton;
    this.ishaLabel = ishaLabel;
    this.ishaTime = ishaTime;
    this.ishaTimeAdjusted = ishaTimeAdjusted;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.loadingLl = loadingLl;
    this.maghribButton = maghribButton;
    this.maghribLabel = maghribLabel;
    this.maghribTime = maghribTime;
    this.maghribTimeAdjusted = maghribTimeAdjusted;
    this.noConnNotification = noConnNotification;
    this.progressBar = progressBar;
    this.quranButton = quranButton;
    this.refreshButton = refreshButton;
    this.settingsButton = settingsButton;
    this.shuruqButton = shuruqButton;
    this.shuruqLabel = shuruqLabel;
    this.shuruqTime = shuruqTime;
    this.shuruqTimeAdjusted = shuruqTimeAdjusted;
    this.timeLabel = timeLabel;
    this.timeLeftLayoutContainer = timeLeftLayoutContainer;
    this.timeLeftPrayerName = timeLeftPrayerName;
    this.timeLeftTime = timeLeftTime;
  }

  /**
   * This is a covariant override of ViewBinding.getRoot. Returning DrawerLayout lets callers use
   * drawer methods without a cast, and the cast in bind ensures that the stored root is one.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * This overload inflates with no parent and does not attach. Without a parent, the inflater does
   * not build layout params for the root from a container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false because LayoutInflater.inflate returns the parent instead of
    // the new view when it attaches. bind needs the layout's own top view. Passing parent still
    // lets the inflater build layout params that suit that container.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw here, and with attachToParent true the root has already been added to
    // parent by then.
    return bind(root);
  }

  /**
   * rootView must be the DrawerLayout at the top of activity_main, or another DrawerLayout holding
   * the same IDs below it. Lookups run top to bottom and stop at the first ID that yields no view.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID of
    // the lookup that failed.
    int id;
    // The labeled block serves as a jump target. Each failed lookup breaks out of it, skipping the
    // return, and falls through to the throw at the end.
    missingId: {
      id = R.id.RelativeLayoutCenter;
      // findChildViewById searches the views below rootView and returns null when nothing there
      // has this ID.
      ConstraintLayout RelativeLayoutCenter = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayoutCenter == null) {
        break missingId;
      }

      id = R.id.RelativeLayoutNC;
      RelativeLayout RelativeLayoutNC = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayoutNC == null) {
        break missingId;
      }

      id = R.id.adImageLink;
      ImageButton adImageLink = ViewBindings.findChildViewById(rootView, id);
      if (adImageLink == null) {
        break missingId;
      }

      id = R.id.adTextLink;
      MaterialButton adTextLink = ViewBindings.findChildViewById(rootView, id);
      if (adTextLink == null) {
        break missingId;
      }

      id = R.id.adminLabel;
      TextView adminLabel = ViewBindings.findChildViewById(rootView, id);
      if (adminLabel == null) {
        break missingId;
      }

      id = R.id.asrButton;
      MaterialButton asrButton = ViewBindings.findChildViewById(rootView, id);
      if (asrButton == null) {
        break missingId;
      }

      id = R.id.asrLabel;
      TextView asrLabel = ViewBindings.findChildViewById(rootView, id);
      if (asrLabel == null) {
        break missingId;
      }

      id = R.id.asrTime;
      TextView asrTime = ViewBindings.findChildViewById(rootView, id);
      if (asrTime == null) {
        break missingId;
      }

      id = R.id.asrTimeAdjusted;
      ImageView asrTimeAdjusted = ViewBindings.findChildViewById(rootView, id);
      if (asrTimeAdjusted == null) {
        break missingId;
      }

      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.cityBarrier;
      Barrier cityBarrier = ViewBindings.findChildViewById(rootView, id);
      if (cityBarrier == null) {
        break missingId;
      }

      id = R.id.cityLabel;
      TextView cityLabel = ViewBindings.findChildViewById(rootView, id);
      if (cityLabel == null) {
        break missingId;
      }

      id = R.id.compassButton;
      ImageButton compassButton = ViewBindings.findChildViewById(rootView, id);
      if (compassButton == null) {
        break missingId;
      }

      id = R.id.constraintLayoutPadding;
      MainScreenLayout constraintLayoutPadding = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPadding == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.dayLabel;
      TextView dayLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayLabel == null) {
        break missingId;
      }

      id = R.id.dhuhrButton;
      MaterialButton dhuhrButton = ViewBindings.findChildViewById(rootView, id);
      if (dhuhrButton == null) {
        break missingId;
      }

      id = R.id.dhuhrLabel;
      TextView dhuhrLabel = ViewBindings.findChildViewById(rootView, id);
      if (dhuhrLabel == null) {
        break missingId;
      }

      id = R.id.dhuhrTime;
      TextView dhuhrTime = ViewBindings.findChildViewById(rootView, id);
      if (dhuhrTime == null) {
        break missingId;
      }

      id = R.id.dhuhrTimeAdjusted;
      ImageView dhuhrTimeAdjusted = ViewBindings.findChildViewById(rootView, id);
      if (dhuhrTimeAdjusted == null) {
        break missingId;
      }

      id = R.id.fajrButton;
      MaterialButton fajrButton = ViewBindings.findChildViewById(rootView, id);
      if (fajrButton == null) {
        break missingId;
      }

      id = R.id.fajrLabel;
      TextView fajrLabel = ViewBindings.findChildViewById(rootView, id);
      if (fajrLabel == null) {
        break missingId;
      }

      id = R.id.fajrTime;
      TextView fajrTime = ViewBindings.findChildViewById(rootView, id);
      if (fajrTime == null) {
        break missingId;
      }

      id = R.id.fajrTimeAdjusted;
      ImageView fajrTimeAdjusted = ViewBindings.findChildViewById(rootView, id);
      if (fajrTimeAdjusted == null) {
        break missingId;
      }

      id = R.id.iconWarning;
      ImageView iconWarning = ViewBindings.findChildViewById(rootView, id);
      if (iconWarning == null) {
        break missingId;
      }

      id = R.id.ishaButton;
      MaterialButton ishaButton = ViewBindings.findChildViewById(rootView, id);
      if (ishaButton == null) {
        break missingId;
      }

      id = R.id.ishaLabel;
      TextView ishaLabel = ViewBindings.findChildViewById(rootView, id);
      if (ishaLabel == null) {
        break missingId;
      }

      id = R.id.ishaTime;
      TextView ishaTime = ViewBindings.findChildViewById(rootView, id);
      if (ishaTime == null) {
        break missingId;
      }

      id = R.id.ishaTimeAdjusted;
      ImageView ishaTimeAdjusted = ViewBindings.findChildViewById(rootView, id);
      if (ishaTimeAdjusted == null) {
        break missingId;
      }

      id = com.onesignal.R.id.line1;
      ImageView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      ImageView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = com.onesignal.R.id.line3;
      ImageView line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      ImageView line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      ImageView line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      ImageView line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.loading_ll;
      RelativeLayout loadingLl = ViewBindings.findChildViewById(rootView, id);
      if (loadingLl == null) {
        break missingId;
      }

      id = R.id.maghribButton;
      MaterialButton maghribButton = ViewBindings.findChildViewById(rootView, id);
      if (maghribButton == null) {
        break missingId;
      }

      id = R.id.maghribLabel;
      TextView maghribLabel = ViewBindings.findChildViewById(rootView, id);
      if (maghribLabel == null) {
        break missingId;
      }

      id = R.id.maghribTime;
      TextView maghribTime = ViewBindings.findChildViewById(rootView, id);
      if (maghribTime == null) {
        break missingId;
      }

      id = R.id.maghribTimeAdjusted;
      ImageView maghribTimeAdjusted = ViewBindings.findChildViewById(rootView, id);
      if (maghribTimeAdjusted == null) {
        break missingId;
      }

      id = R.id.noConnNotification;
      TextView noConnNotification = ViewBindings.findChildViewById(rootView, id);
      if (noConnNotification == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quranButton;
      Button quranButton = ViewBindings.findChildViewById(rootView, id);
      if (quranButton == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.shuruqButton;
      MaterialButton shuruqButton = ViewBindings.findChildViewById(rootView, id);
      if (shuruqButton == null) {
        break missingId;
      }

      id = R.id.shuruqLabel;
      TextView shuruqLabel = ViewBindings.findChildViewById(rootView, id);
      if (shuruqLabel == null) {
        break missingId;
      }

      id = R.id.shuruqTime;
      TextView shuruqTime = ViewBindings.findChildViewById(rootView, id);
      if (shuruqTime == null) {
        break missingId;
      }

      id = R.id.shuruqTimeAdjusted;
      ImageView shuruqTimeAdjusted = ViewBindings.findChildViewById(rootView, id);
      if (shuruqTimeAdjusted == null) {
        break missingId;
      }

      id = R.id.timeLabel;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.timeLeftLayoutContainer;
      RelativeLayout timeLeftLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftLayoutContainer == null) {
        break missingId;
      }

      id = R.id.timeLeftPrayerName;
      TextView timeLeftPrayerName = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftPrayerName == null) {
        break missingId;
      }

      id = R.id.timeLeftTime;
      TextView timeLeftTime = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftTime == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded. Arguments are passed by position
      // and many share a type, such as TextView or ImageView, so they must stay in the
      // constructor's parameter order. A swap would still compile but would bind the wrong views.
      // The cast throws ClassCastException if rootView is not a DrawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, RelativeLayoutCenter,
          RelativeLayoutNC, adImageLink, adTextLink, adminLabel, asrButton, asrLabel, asrTime,
          asrTimeAdjusted, barrier1, cityBarrier, cityLabel, compassButton,
          constraintLayoutPadding, dateLabel, dayLabel, dhuhrButton, dhuhrLabel, dhuhrTime,
          dhuhrTimeAdjusted, fajrButton, fajrLabel, fajrTime, fajrTimeAdjusted, iconWarning,
          ishaButton, ishaLabel, ishaTime, ishaTimeAdjusted, line1, line2, line3, line4, line5,
          line6, loadingLl, maghribButton, maghribLabel, maghribTime, maghribTimeAdjusted,
          noConnNotification, progressBar, quranButton, refreshButton, settingsButton, shuruqButton,
          shuruqLabel, shuruqTime, shuruqTimeAdjusted, timeLabel, timeLeftLayoutContainer, timeLeftPrayerName,
          timeLeftTime);
    }
    // This line is reached only through a break, when id holds the failed lookup's ID.
    // getResourceName turns that ID into the full resource name. For example, if the dateLabel
    // lookup returned null, the message ends in id/dateLabel.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported as a NullPointerException carrying the name, so callers never get a
    // binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
