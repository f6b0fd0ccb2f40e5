package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.quran.views.JuzRecyclerView;
import com.beltero.android.sajde.views.FrameScreenLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A collection of view references for a {@link FrameScreenLayout}. Call
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} to create an instance of this view holder.
 */
public final class SurahsBinding implements ViewBinding {
  @NonNull
  private final FrameScreenLayout rootView;

  @NonNull
  public final JuzRecyclerView recyclerView;

  private SurahsBinding(@NonNull FrameScreenLayout rootView,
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
  public static SurahsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached, then added to the parent only on request, so a non-null
    // parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.quran_fragment_surahs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurahsBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the resource that could not be found.
    int id;
    // Only one child, the recycler, is required. If it is absent, bind throws with its resource
    // name.
    missingId: {
      id = R.id.recyclerView;
      JuzRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root of quran_fragment_surahs to be a FrameScreenLayout.
      return new SurahsBinding((FrameScreenLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
