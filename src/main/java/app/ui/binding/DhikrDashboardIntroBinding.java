/*
 * Binds the item_dhikr_dashboard_intro layout, whose root must be a ConstraintLayout, to two close
 * buttons and four description text views. inflate creates the view tree and forwards it to bind.
 * bind resolves each child by id in a fixed order and throws on the first absent one. Only then
 * does it build the binding, so a returned instance never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DhikrDashboardIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * A second, separate view under R.id.close_button0; bind requires both this and closeButton to
   * exist.
   */
  @NonNull
  public final ImageButton closeButton0;

  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description2;

  @NonNull
  public final TextView description3;

  @NonNull
  public final TextView description4;

  private DhikrDashboardIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ImageButton closeButton0,
      @NonNull TextView description1, @NonNull TextView description2,
      @NonNull TextView description3, @NonNull TextView description4) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeButton0 = closeButton0;
    this.description1 = description1;
    this.description2 = description2;
    this.description3 = description3;
    this.description4 = description4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Adds the view itself when attachToParent is set, so the return value stays bound to the
   * inflated root; a true flag needs a non-null parent.
   */
  @NonNull
  public static DhikrDashboardIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dhikr_dashboard_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DhikrDashboardIntroBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // If both close buttons are absent, the error names close_button only, because its lookup
      // runs first and breaks out of the block.
      id = R.id.close_button0;
      ImageButton closeButton0 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton0 == null) {
        break missingId;
      }

      id = R.id.description1;
      TextView description1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description2;
      TextView description2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.description3;
      TextView description3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description3 == null) {
        break missingId;
      }

      id = R.id.description4;
      TextView description4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description4 == null) {
        break missingId;
      }

      return new DhikrDashboardIntroBinding((ConstraintLayout) rootView, closeButton, closeButton0,
          description1, description2, description3, description4);
    }
    // id still holds whichever id failed, so the exception names that view's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
