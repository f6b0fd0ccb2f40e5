/*
 * Gives typed access to six child views of the item_wallpaper_pager_item layout under a
 * ConstraintLayout root: two image views, a text view, a FrameLayout and two RoundedBlurButton
 * views from the app's views package. inflate creates the item and hands its root to bind. bind
 * looks up the children in constructor order and throws on the first one missing, so a constructed
 * binding always has all six fields set to views inside that item.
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

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.views.RoundedBlurButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WallpaperPagerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView currentIcon;

  @NonNull
  public final TextView currentWallpaperTextView;

  /**
   * This FrameLayout is a child found by ID, distinct from the ConstraintLayout root. A view with
   * this ID of another class makes bind fail with ClassCastException.
   */
  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView plusIcon;

  /**
   * primaryButton and saveButton share the custom RoundedBlurButton type. The lookup casts to it,
   * so both layout entries must be that class or a subclass.
   */
  @NonNull
  public final RoundedBlurButton primaryButton;

  @NonNull
  public final RoundedBlurButton saveButton;

  /**
   * The constructor is private, so only bind creates instances, after every argument has been
   * found.
   */
  private WallpaperPagerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView currentIcon, @NonNull TextView currentWallpaperTextView,
      @NonNull FrameLayout imageContainer, @NonNull ImageView plusIcon,
      @NonNull RoundedBlurButton primaryButton, @NonNull RoundedBlurButton saveButton) {
    this.rootView = rootView;
    this.currentIcon = currentIcon;
    this.currentWallpaperTextView = currentWallpaperTextView;
    this.imageContainer = imageContainer;
    this.plusIcon = plusIcon;
    this.primaryButton = primaryButton;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given and attachToRoot false, the item receives parent's layout params and root
    // stays the item's ConstraintLayout. attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_wallpaper_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperPagerItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.currentIcon;
      ImageView currentIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentIcon == null) {
        break missingId;
      }

      id = R.id.currentWallpaperTextView;
      TextView currentWallpaperTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentWallpaperTextView == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.plusIcon;
      ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      // The result is cast to RoundedBlurButton here, so a plain button carrying this ID fails at
      // this point rather than later.
      RoundedBlurButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      RoundedBlurButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root cast runs last, only after all six lookups succeed.
      return new WallpaperPagerItemBinding((ConstraintLayout) rootView, currentIcon,
          currentWallpaperTextView, imageContainer, plusIcon, primaryButton, saveButton);
    }
    // For example, if plusIcon is missing, the search stops after three successful lookups,
    // primaryButton and saveButton are never searched for, and the message names plusIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
