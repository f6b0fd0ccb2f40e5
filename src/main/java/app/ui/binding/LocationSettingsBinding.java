/*
 * Binds the views of a location settings layout into typed final fields, but offers only bind and
 * no inflate, so the caller must inflate or obtain the root view first. bind resolves eleven
 * required children by resource ID in a fixed order, among them ConstraintLayout helpers (a
 * Barrier and a Group), plain Views and two IDs taken from the com.onesignal R class. It builds
 * the holder only when all are found and otherwise throws a NullPointerException naming the first
 * missing ID. The root must be a ConstraintLayout, as bind casts it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.beltero.android.sajde.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A collection of view references for a {@link ConstraintLayout}. Call
 * {@link #bind(View)} to create an instance of this view holder.
 */
public final class LocationSettingsBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat autoSwitch;

  @NonNull
  public final TextView autoSwitchDescription;

  /**
   * Field name differs from its resource: it is filled from R.id.barrier1.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Group content;

  /**
   * Typed as plain View, so any view type carrying the ID is accepted.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView locateMe;

  @NonNull
  public final TextView location;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView selectManually;

  @NonNull
  public final TextView showOnTheMap;

  /**
   * Private, so instances come only from bind once every child is confirmed non-null.
   */
  private LocationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat autoSwitch, @NonNull TextView autoSwitchDescription,
      @NonNull Barrier barrier, @NonNull Group content, @NonNull View line1, @NonNull View line2,
      @NonNull TextView locateMe, @NonNull TextView location, @NonNull ProgressBar progressBar,
      @NonNull TextView selectManually, @NonNull TextView showOnTheMap) {
    this.rootView = rootView;
    this.autoSwitch = autoSwitch;
    this.autoSwitchDescription = autoSwitchDescription;
    this.barrier = barrier;
    this.content = content;
    this.line1 = line1;
    this.line2 = line2;
    this.locateMe = locateMe;
    this.location = location;
    this.progressBar = progressBar;
    this.selectManually = selectManually;
    this.showOnTheMap = showOnTheMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only way to create this binding; rootView must already contain every required child, which
   * is searched for with ViewBindings.findChildViewById.
   */
  @NonNull
  public static LocationSettingsBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the resource that could not be found.
    int id;
    // Breaking out of this labeled block skips construction and reaches the error path with id
    // still holding the failed lookup.
    missingId: {
      // The lookup order determines which ID is reported when more than one child is missing.
      id = R.id.auto_switch;
      SwitchCompat autoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoSwitch == null) {
        break missingId;
      }

      id = R.id.auto_switch_description;
      TextView autoSwitchDescription = ViewBindings.findChildViewById(rootView, id);
      if (autoSwitchDescription == null) {
        break missingId;
      }

      // The layout's ID is barrier1 even though the field is called barrier.
      id = R.id.barrier1;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // This ID and the line1 ID below come from com.onesignal.R, so the layout's views must use
      // those resource IDs.
      id = com.onesignal.R.id.content;
      Group content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.onesignal.R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.locate_me;
      TextView locateMe = ViewBindings.findChildViewById(rootView, id);
      if (locateMe == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.select_manually;
      TextView selectManually = ViewBindings.findChildViewById(rootView, id);
      if (selectManually == null) {
        break missingId;
      }

      id = R.id.show_on_the_map;
      TextView showOnTheMap = ViewBindings.findChildViewById(rootView, id);
      if (showOnTheMap == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LocationSettingsBinding((ConstraintLayout) rootView, autoSwitch,
          autoSwitchDescription, barrier, content, line1, line2, locateMe, location, progressBar,
          selectManually, showOnTheMap);
    }
    // Resolves the numeric ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
