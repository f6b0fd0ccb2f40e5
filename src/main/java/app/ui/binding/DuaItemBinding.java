/*
 * Wraps the item_asmaul_husna_dua_dua layout, whose root is itself a single TextView, so the
 * binding holds only that root and bind makes no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;

public final class DuaItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DuaItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DuaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned root as the TextView itself. It is added to
    // parent only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_asmaul_husna_dua_dua, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DuaItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not enforce anything at run time, so a null argument is caught
    // here with the message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DuaItemBinding((TextView) rootView);
  }
}
