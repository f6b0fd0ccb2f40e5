/*
 * Binds a wallpaper pager screen under a ConstraintLayout root, holding a close button, an index
 * text, a ViewPager2 and the rounded view that contains it. inflate builds the layout and passes
 * it to bind, or a caller can bind an existing tree. bind searches for the four children in a
 * fixed order and throws NullPointerException naming the first one absent, so a returned binding
 * has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.views.RoundedView;

public final class WallpaperPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView indexTextView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final RoundedView viewPagerContainer;

  private WallpaperPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull TextView indexTextView,
      @NonNull ViewPager2 viewPager, @NonNull RoundedView viewPagerContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.indexTextView = indexTextView;
    this.viewPager = viewPager;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true. Inflating without attaching returns the
   * layout root, which is what bind expects.
   */
  @NonNull
  public static WallpaperPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wallpaper_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperPagerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // id is reassigned before each search so a break reports the right child. For example, if
    // closeButton and indexTextView are found but viewPager is not, the message names
    // R.id.viewPager and viewPagerContainer is never searched for.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.indexTextView;
      TextView indexTextView = ViewBindings.findChildViewById(rootView, id);
      if (indexTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The pager and its container are separate ids, so both must exist in the layout even though
      // one sits inside the other.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerContainer;
      RoundedView viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new WallpaperPagerBinding((ConstraintLayout) rootView, closeButton, indexTextView,
          viewPager, viewPagerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
