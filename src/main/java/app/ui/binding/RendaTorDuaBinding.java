/*
 * Binds a close button, a RecyclerView and a rounded container under a LinearLayout root. inflate
 * builds the layout named fragment_asmaul_husna_dua and passes its root to bind. bind searches for
 * the three children in order and throws on the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.views.RoundedView;

public final class RendaTorDuaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RoundedView roundedView;

  private RendaTorDuaBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
      @NonNull RecyclerView recyclerView, @NonNull RoundedView roundedView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
    this.roundedView = roundedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true. With attach set to false, parent only
   * supplies layout params and the layout's own root is returned for binding.
   */
  @NonNull
  public static RendaTorDuaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name differs from the class name, so edit fragment_asmaul_husna_dua when changing
    // the views bound here.
    View root = inflater.inflate(R.layout.fragment_asmaul_husna_dua, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RendaTorDuaBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // id always names the last child searched for. A break therefore lets the message below name
    // the missing view; with recyclerView absent, roundedView is not searched.
    missingId: {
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

      id = R.id.roundedView;
      RoundedView roundedView = ViewBindings.findChildViewById(rootView, id);
      if (roundedView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new RendaTorDuaBinding((LinearLayout) rootView, closeButton, recyclerView,
          roundedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
