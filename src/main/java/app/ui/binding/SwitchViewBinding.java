/*
 * Binds the view_switch layout: a ConstraintLayout root with a constraint Barrier, a SwitchCompat
 * and its title TextView. bind resolves the barrier, casts the root to container, then resolves
 * the switch and the title. The first absent child stops the block and is reported by resource
 * name. Otherwise the binding holds the root twice, as root and as container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class SwitchViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Found under the id barrier1, so the field name and the layout id differ.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SwitchCompat settingsOnOffSwitch;

  @NonNull
  public final TextView settingsOnOffTitle;

  private SwitchViewBinding(@NonNull ConstraintLayout root, @NonNull Barrier barrier,
      @NonNull ConstraintLayout container, @NonNull SwitchCompat settingsOnOffSwitch,
      @NonNull TextView settingsOnOffTitle) {
    this.root = root;
    this.barrier = barrier;
    this.container = container;
    this.settingsOnOffSwitch = settingsOnOffSwitch;
    this.settingsOnOffTitle = settingsOnOffTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching separately keeps root the inflated view, and
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.barrier1;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The root cast comes after the barrier lookup, so a missing barrier is reported before a
      // wrong root type would raise ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.settings_on_off_switch;
      SwitchCompat settingsOnOffSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingsOnOffSwitch == null) {
        break missingId;
      }

      id = R.id.settings_on_off_title;
      TextView settingsOnOffTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsOnOffTitle == null) {
        break missingId;
      }

      return new SwitchViewBinding((ConstraintLayout) rootView, barrier, container,
          settingsOnOffSwitch, settingsOnOffTitle);
    }
    // If the barrier exists but the switch does not, id is R.id.settings_on_off_switch and the
    // title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
