/*
 * Inflates or binds the item_permission layout, whose ConstraintLayout root holds five views found
 * below it, and exposes them as final typed fields. inflate builds the tree, optionally attaches
 * it, then calls bind. bind resolves each ID in a fixed order and returns a binding only when all
 * five are found; otherwise it throws a NullPointerException naming the first missing ID. There is
 * no public root field here, so getRoot is the only way to reach the root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.beltero.android.sajde.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialButton, so the cast in bind succeeds only if the view under this ID is that
   * class or a subclass.
   */
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final FrameLayout imageViewContainer;

  @NonNull
  public final TextView titleTextView;

  private ItemPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull TextView descriptionTextView,
      @NonNull ImageView iconImageView, @NonNull FrameLayout imageViewContainer,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.descriptionTextView = descriptionTextView;
    this.iconImageView = iconImageView;
    this.imageViewContainer = imageViewContainer;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so the inflater does not attach; the parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.item_permission, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPermissionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its ID is reported below.
    int id;
    // id is reassigned before each lookup, so after a break it names the first view not found;
    // e.g. with iconImageView and titleTextView both missing, iconImageView is reported.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.imageViewContainer;
      FrameLayout imageViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageViewContainer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast here; a root that is not a ConstraintLayout throws ClassCastException
      // only after all five lookups succeed.
      return new ItemPermissionBinding((ConstraintLayout) rootView, actionButton,
          descriptionTextView, iconImageView, imageViewContainer, titleTextView);
    }
    // The package:type/entry name replaces the bare integer ID in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
