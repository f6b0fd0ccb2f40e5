/*
 * Binds quran_fragment_juz, whose root is a FrameScreenLayout holding one JuzRecyclerView. inflate
 * builds the tree and bind finds the list by id, throwing with the id's resource name if it is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.quran.views.JuzRecyclerView;
import com.beltero.android.sajde.views.FrameScreenLayout;

/** View binding for quran_fragment_juz.xml. */
public final class JuzFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameScreenLayout rootView;

  @NonNull
  public final JuzRecyclerView recyclerView;

  private JuzFragmentBinding(@NonNull FrameScreenLayout rootView,
      @NonNull JuzRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameScreenLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JuzFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params, and the root is attached by hand next, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.quran_fragment_juz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JuzFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.recyclerView;
      // R.id.recyclerView is the same constant other bindings in this package use, but the search
      // covers only this root's descendants, so only this layout's view can match.
      JuzRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting to FrameScreenLayout throws ClassCastException when the layout root is another
      // type.
      return new JuzFragmentBinding((FrameScreenLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
