/*
 * Binds the item_plus_footer layout, a LinearLayout root holding a message and a title TextView.
 * inflate creates the tree and calls bind. bind resolves message, then title, and builds the
 * binding only when both exist; otherwise it throws a NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.onesignal.R;

public final class ItemPlusFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private ItemPlusFooterBinding(@NonNull LinearLayout root, @NonNull TextView message,
      @NonNull TextView title) {
    this.root = root;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPlusFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned root is the item view itself; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(com.beltero.android.sajde.R.layout.item_plus_footer, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlusFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both children are found, so a wrong root type raises
      // ClassCastException, not the missing-view message.
      return new ItemPlusFooterBinding((LinearLayout) rootView, message, title);
    }
    // id still holds the id whose lookup failed; lookup stops at the first absence, so a missing
    // message is reported even when title is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
