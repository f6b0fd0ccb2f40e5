/*
 * Wraps the fragment_plus_plan_list layout, whose root view is itself a RecyclerView. The binding
 * therefore exposes one view twice: through getRoot and through the recyclerView field. inflate
 * creates the view and hands it to bind, which does no ID lookup and only casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beltero.android.sajde.R;

/** ViewBinding for {@code fragment_plus_plan_list.xml}. */
public final class FragmentPlusPlanListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPlusPlanListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlusPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_plus_plan_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlusPlanListBinding bind(@NonNull View rootView) {
    // The check runs because the NonNull annotation does not stop a null argument at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless the layout root is a RecyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentPlusPlanListBinding((RecyclerView) rootView, recyclerView);
  }
}
