/*
 * Inflates or binds the item_plus_feature layout, a ConstraintLayout root with an icon and two
 * text views below it. inflate builds the tree, optionally attaches it, and passes it to bind,
 * which looks up the three IDs in order and returns a binding only when all are found. The first
 * missing view ends the lookups and produces a NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.onesignal.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPlusFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private ItemPlusFeatureBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlusFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The simple name R in this file refers to the imported class, which bind uses for the three
    // ID lookups, so the layout is named through the fully qualified R class instead.
    View root = inflater.inflate(com.beltero.android.sajde.R.layout.item_plus_feature, parent,
        false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlusFeatureBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its ID is reported below.
    int id;
    // id is set before each lookup, so after a break it holds the first missing ID; e.g. if both
    // message and title are absent, message is reported.
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups succeed.
      return new ItemPlusFeatureBinding((ConstraintLayout) rootView, icon, message, title);
    }
    // The resource name gives the message a readable ID instead of its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
