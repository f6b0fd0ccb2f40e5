/*
 * Binds the views of the item_dhikr_dashboard_category layout into typed final fields. inflate
 * inflates the layout unattached, optionally adds it to the given parent and then hands the root
 * to bind. bind looks up the four required children by resource ID in a fixed order and constructs
 * the holder only if every one is present; otherwise it throws a NullPointerException naming the
 * first missing ID. The root must be a FrameLayout, as bind casts it.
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

import com.beltero.android.sajde.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A collection of view references for a {@link FrameLayout}. Call
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} to create an instance of this view holder.
 */
public final class DhikrCategoryBinding implements ViewBinding {
  /**
   * The layout root, private and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private so instances come only from bind, after every child has been found.
   */
  private DhikrCategoryBinding(@NonNull FrameLayout rootView, @NonNull TextView countTextView,
      @NonNull ImageView iconImageView, @NonNull ImageView imageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.iconImageView = iconImageView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DhikrCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.item_dhikr_dashboard_category, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, as parent is used here
      // unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DhikrCategoryBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the resource that could not be found.
    int id;
    // A break from this labeled block skips the constructor and falls through to the error path
    // with id left at the failing lookup.
    missingId: {
      // The order of lookups decides which ID the error reports when several children are missing.
      id = R.id.countTextView;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new DhikrCategoryBinding((FrameLayout) rootView, countTextView, iconImageView,
          imageView, titleTextView);
    }
    // Turns the int ID into its package:type/entry resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
