/*
 * Binds the view_seekbar layout: a ConstraintLayout holding a title, three range labels and a
 * material Slider. bind first casts the root to obtain container. It then looks up the max, mid
 * and min range labels, the title and the slider, in that order. The first missing view ends the
 * block and is named in a NullPointerException, while a complete set yields a binding whose root
 * and container are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.beltero.android.sajde.R;

public final class SeekbarViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * The root view itself, not a child; it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView seekbarMaxRange;

  @NonNull
  public final TextView seekbarMidRange;

  @NonNull
  public final TextView seekbarMinRange;

  @NonNull
  public final TextView seekbarTitle;

  @NonNull
  public final Slider slider;

  private SeekbarViewBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
      @NonNull TextView seekbarMaxRange, @NonNull TextView seekbarMidRange,
      @NonNull TextView seekbarMinRange, @NonNull TextView seekbarTitle, @NonNull Slider slider) {
    this.root = root;
    this.container = container;
    this.seekbarMaxRange = seekbarMaxRange;
    this.seekbarMidRange = seekbarMidRange;
    this.seekbarMinRange = seekbarMinRange;
    this.seekbarTitle = seekbarTitle;
    this.slider = slider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SeekbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned root is the seekbar view itself; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekbarViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when every child exists.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.seekbar_max_range;
      TextView seekbarMaxRange = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMaxRange == null) {
        break missingId;
      }

      id = R.id.seekbar_mid_range;
      TextView seekbarMidRange = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMidRange == null) {
        break missingId;
      }

      id = R.id.seekbar_min_range;
      TextView seekbarMinRange = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMinRange == null) {
        break missingId;
      }

      id = R.id.seekbar_title;
      TextView seekbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTitle == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      return new SeekbarViewBinding((ConstraintLayout) rootView, container, seekbarMaxRange,
          seekbarMidRange, seekbarMinRange, seekbarTitle, slider);
    }
    // Example: if seekbar_max_range is found but seekbar_mid_range is not, id is
    // R.id.seekbar_mid_range, and the min label, title and slider are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
