/*
 * Binds the four FrameLayouts that make up the top, bottom, left and right edges of a border
 * layout. Only bind is offered, so callers supply a tree that is already inflated. bind searches
 * for the edges in a fixed order and throws NullPointerException naming the first one that is
 * absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class BorderBinding implements ViewBinding {
  /**
   * Typed as a plain View, so bind makes no cast and accepts a root of any view type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout bottomBorder;

  @NonNull
  public final FrameLayout leftBorder;

  @NonNull
  public final FrameLayout rightBorder;

  @NonNull
  public final FrameLayout topBorder;

  private BorderBinding(@NonNull View rootView, @NonNull FrameLayout bottomBorder,
      @NonNull FrameLayout leftBorder, @NonNull FrameLayout rightBorder,
      @NonNull FrameLayout topBorder) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.leftBorder = leftBorder;
    this.rightBorder = rightBorder;
    this.topBorder = topBorder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BorderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // The search order decides which id is reported when several are absent. With leftBorder and
    // topBorder both gone, only leftBorder is named, because the search stops at the first null.
    missingId: {
      id = R.id.bottomBorder;
      FrameLayout bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.leftBorder;
      FrameLayout leftBorder = ViewBindings.findChildViewById(rootView, id);
      if (leftBorder == null) {
        break missingId;
      }

      id = R.id.rightBorder;
      FrameLayout rightBorder = ViewBindings.findChildViewById(rootView, id);
      if (rightBorder == null) {
        break missingId;
      }

      id = R.id.topBorder;
      FrameLayout topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      return new BorderBinding(rootView, bottomBorder, leftBorder, rightBorder, topBorder);
    }
    // Only reached through a break, with id still set to the edge that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
