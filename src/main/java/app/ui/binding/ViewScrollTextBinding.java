/*
 * Inflates or binds the view_scroll_text layout, whose FrameLayout root has two child views that
 * are each turned into a nested binding. inflate builds the tree, optionally attaches it, and
 * calls bind. bind finds each child by ID, immediately passes it to RendaTorTextBinding.bind, and
 * constructs the outer binding only when both are found. A missing child exits the labelled block,
 * and its ID is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltero.android.sajde.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Wraps two includes of one layout type, each exposed as its own RendaTorTextBinding.
 */
public final class ViewScrollTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RendaTorTextBinding textFirst;

  @NonNull
  public final RendaTorTextBinding textSecond;

  private ViewScrollTextBinding(@NonNull FrameLayout rootView,
      @NonNull RendaTorTextBinding textFirst, @NonNull RendaTorTextBinding textSecond) {
    this.rootView = rootView;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScrollTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below when requested, and a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.view_scroll_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScrollTextBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its ID is reported below.
    int id;
    // id is set before each lookup, so after a break it holds the first missing ID; textFirst is
    // reported if both are absent.
    missingId: {
      id = R.id.textFirst;
      View textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }
      // The nested bind runs before textSecond is looked up; any exception it throws leaves this
      // method directly, bypassing the missing-view message.
      RendaTorTextBinding binding_textFirst = RendaTorTextBinding.bind(textFirst);

      id = R.id.textSecond;
      View textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }
      RendaTorTextBinding binding_textSecond = RendaTorTextBinding.bind(textSecond);

      // The root is cast here, after both nested bindings were built; a non-FrameLayout root
      // throws ClassCastException.
      return new ViewScrollTextBinding((FrameLayout) rootView, binding_textFirst,
          binding_textSecond);
    }
    // The resource name gives the message the readable ID instead of its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
