/*
 * Binds the fragment_wallpaper_list layout: a ConstraintLayout root with a gradient background
 * view, a close ImageButton and a RecyclerView. bind looks these up in that order, stops at the
 * first missing one and throws with its resource name. Otherwise it builds the binding with the
 * root cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class WallpaperListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as a plain View, so any view class under the id bg_gradient_wallpaper_list satisfies the
   * lookup.
   */
  @NonNull
  public final View bgGradientWallpaperList;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  private WallpaperListBinding(@NonNull ConstraintLayout root,
      @NonNull View bgGradientWallpaperList, @NonNull ImageButton closeButton,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.bgGradientWallpaperList = bgGradientWallpaperList;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WallpaperListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching separately keeps root the inflated view,
    // and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wallpaper_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.bg_gradient_wallpaper_list;
      View bgGradientWallpaperList = ViewBindings.findChildViewById(rootView, id);
      if (bgGradientWallpaperList == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all three children are found, so a wrong root
      // type raises ClassCastException rather than the missing-view message.
      return new WallpaperListBinding((ConstraintLayout) rootView, bgGradientWallpaperList,
          closeButton, recyclerView);
    }
    // Example: if the background view is missing, id is still R.id.bg_gradient_wallpaper_list, and
    // neither closeButton nor recyclerView is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
