/*
 * Holds typed references to the four text views of the item_asmaul_husna_detailed_name layout,
 * which sits under a ConstraintLayout root. A caller either calls inflate, which creates the
 * layout and hands its root to bind, or passes an existing root straight to bind. bind looks up
 * each child by ID and builds the object only when all four are found, so every public field is
 * non-null once an instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailedNameItemBinding implements ViewBinding {
  /**
   * This is the same view that bind received and getRoot returns, and the four text views are
   * found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView arabicName;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView localizedMeaning;

  @NonNull
  public final TextView localizedName;

  private DetailedNameItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView arabicName, @NonNull TextView description,
      @NonNull TextView localizedMeaning, @NonNull TextView localizedName) {
    this.rootView = rootView;
    this.arabicName = arabicName;
    this.description = description;
    this.localizedMeaning = localizedMeaning;
    this.localizedName = localizedName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailedNameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout's own root rather than parent. When attachToParent is true,
    // parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_asmaul_husna_detailed_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailedNameItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.arabic_name;
      TextView arabicName = ViewBindings.findChildViewById(rootView, id);
      if (arabicName == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.localized_meaning;
      TextView localizedMeaning = ViewBindings.findChildViewById(rootView, id);
      if (localizedMeaning == null) {
        break missingId;
      }

      id = R.id.localized_name;
      TextView localizedName = ViewBindings.findChildViewById(rootView, id);
      if (localizedName == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than with the missing-view error.
      return new DetailedNameItemBinding((ConstraintLayout) rootView, arabicName, description,
          localizedMeaning, localizedName);
    }
    // id still holds the first ID that was not found. For example, if arabic_name exists but
    // description does not, this yields description's full package:type/entry name. An ID the
    // resources cannot name throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
