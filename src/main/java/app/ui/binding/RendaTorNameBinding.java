/*
 * View binding for the item_asmaul_husna_name layout with a ConstraintLayout root. It gives direct
 * access to the number, Arabic name, localized name and localized meaning text views and to a
 * favorite button. inflate creates the tree, and bind resolves all five children, throwing with
 * the missing view's resource name if one is absent.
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

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RendaTorNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView arabicName;

  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final TextView localizedMeaning;

  @NonNull
  public final TextView localizedName;

  @NonNull
  public final TextView number;

  private RendaTorNameBinding(@NonNull ConstraintLayout rootView, @NonNull TextView arabicName,
      @NonNull ImageButton buttonFavorite, @NonNull TextView localizedMeaning,
      @NonNull TextView localizedName, @NonNull TextView number) {
    this.rootView = rootView;
    this.arabicName = arabicName;
    this.buttonFavorite = buttonFavorite;
    this.localizedMeaning = localizedMeaning;
    this.localizedName = localizedName;
    this.number = number;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RendaTorNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, parent only supplies layout parameters and the root is
    // returned unattached.
    View root = inflater.inflate(R.layout.item_asmaul_husna_name, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RendaTorNameBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order arabic_name, button_favorite, localized_meaning,
    // localized_name, number; id holds the current ID, so a break reports exactly that view.
    missingId: {
      id = R.id.arabic_name;
      TextView arabicName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (arabicName == null) {
        break missingId;
      }

      id = R.id.button_favorite;
      ImageButton buttonFavorite = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonFavorite == null) {
        break missingId;
      }

      id = R.id.localized_meaning;
      TextView localizedMeaning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (localizedMeaning == null) {
        break missingId;
      }

      id = R.id.localized_name;
      TextView localizedName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (localizedName == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw.
      return new RendaTorNameBinding((ConstraintLayout) rootView, arabicName, buttonFavorite,
          localizedMeaning, localizedName, number);
    }
    // Only reached through a break above, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
