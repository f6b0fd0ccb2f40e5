/*
 * Gives typed access to the eight child views of the fragment_asmaul_husna_reminder layout under a
 * ConstraintLayout root: two plain views, four text views, a SwitchMaterial and a MaterialButton.
 * inflate creates the layout and passes its root to bind. bind finds each child by ID in
 * constructor order and builds the binding only if all eight exist; otherwise it throws with the
 * name of the first ID that is missing. Because the constructor is private, an instance always has
 * every field pointing at a view in that tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RendaTorReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed only as View, so any view class carrying this ID satisfies the lookup
   * without a narrower cast.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final TextView dailyText;

  /**
   * This field is also typed only as View, and its ID comes from com.onesignal.R rather than the
   * app's R.
   */
  @NonNull
  public final View divider;

  /**
   * The lookup result is cast to SwitchMaterial on assignment, so a view with this ID of any other
   * class fails with ClassCastException.
   */
  @NonNull
  public final SwitchMaterial enableSwitch;

  @NonNull
  public final TextView notificationHeaderText;

  @NonNull
  public final TextView notificationTimeText;

  @NonNull
  public final TextView notificationTimeValue;

  @NonNull
  public final MaterialButton testButton;

  private RendaTorReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundView, @NonNull TextView dailyText, @NonNull View divider,
      @NonNull SwitchMaterial enableSwitch, @NonNull TextView notificationHeaderText,
      @NonNull TextView notificationTimeText, @NonNull TextView notificationTimeValue,
      @NonNull MaterialButton testButton) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.dailyText = dailyText;
    this.divider = divider;
    this.enableSwitch = enableSwitch;
    this.notificationHeaderText = notificationHeaderText;
    this.notificationTimeText = notificationTimeText;
    this.notificationTimeValue = notificationTimeValue;
    this.testButton = testButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RendaTorReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root while still
    // using parent for layout params. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_asmaul_husna_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RendaTorReminderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.dailyText;
      TextView dailyText = ViewBindings.findChildViewById(rootView, id);
      if (dailyText == null) {
        break missingId;
      }

      // The integer is read from com.onesignal.R. findChildViewById matches it by value, and a
      // miss is reported under whatever name that value resolves to.
      id = com.onesignal.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.enableSwitch;
      SwitchMaterial enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = R.id.notificationHeaderText;
      TextView notificationHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (notificationHeaderText == null) {
        break missingId;
      }

      id = R.id.notificationTimeText;
      TextView notificationTimeText = ViewBindings.findChildViewById(rootView, id);
      if (notificationTimeText == null) {
        break missingId;
      }

      id = R.id.notificationTimeValue;
      TextView notificationTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (notificationTimeValue == null) {
        break missingId;
      }

      id = R.id.testButton;
      // The last lookup is cast to MaterialButton, so the test button in the layout must be that
      // class or a subclass.
      MaterialButton testButton = ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eight children are found, so a wrong
      // root type gives ClassCastException rather than the missing-view message.
      return new RendaTorReminderBinding((ConstraintLayout) rootView, backgroundView, dailyText,
          divider, enableSwitch, notificationHeaderText, notificationTimeText,
          notificationTimeValue, testButton);
    }
    // For example, if enableSwitch is absent, the lookups for backgroundView, dailyText and
    // divider pass, the search stops there, and the message names enableSwitch. The four views
    // after it are never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
