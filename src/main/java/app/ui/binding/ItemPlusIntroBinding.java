/*
 * Binds the item_plus_intro layout: a LinearLayout root with a MaterialButton and two TextViews.
 * bind looks them up in the order button, message, title. The first absent view ends the lookup
 * and is named in a NullPointerException. When all three exist, it returns a binding holding the
 * root and those children.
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

import com.google.android.material.button.MaterialButton;
import com.beltero.android.sajde.R;

public final class ItemPlusIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private ItemPlusIntroBinding(@NonNull LinearLayout root, @NonNull MaterialButton button,
      @NonNull TextView message, @NonNull TextView title) {
    this.root = root;
    this.button = button;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPlusIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching separately keeps root the inflated view, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_plus_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlusIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = com.onesignal.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = com.onesignal.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs only after every child was found, so a root that is not a LinearLayout
      // fails with ClassCastException rather than the missing-view message.
      return new ItemPlusIntroBinding((LinearLayout) rootView, button, message, title);
    }
    // Example: with button present and message absent, id is the message id and title is never
    // searched, so the text is the prefix followed by the resource name of message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
