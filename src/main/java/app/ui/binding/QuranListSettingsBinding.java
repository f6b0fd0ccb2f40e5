/*
 * Binds the quran_list_settings layout, rooted in a ConstraintLayout, to an error row with its
 * text, a nested action-panel binding and a RecyclerView. Either inflate overload ends in bind.
 * bind resolves each child by id in order and throws naming the first absent one; otherwise it
 * builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuranListSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout errorLl;

  @NonNull
  public final TextView errorText;

  /**
   * Named includeBinding, while the view it wraps is looked up under R.id.include.
   */
  @NonNull
  public final ActionPanelBinding includeBinding;

  @NonNull
  public final RecyclerView list;

  private QuranListSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout errorLl, @NonNull TextView errorText,
      @NonNull ActionPanelBinding includeBinding, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.errorLl = errorLl;
    this.errorText = errorText;
    this.includeBinding = includeBinding;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static QuranListSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuranListSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quran_list_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuranListSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.error_ll;
      LinearLayout errorLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorLl == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The include is bound before list is looked up, so a missing list is only reported once the
      // panel binding has been created.
      id = R.id.include;
      View includeBinding = ViewBindings.findChildViewById(rootView, id);
      if (includeBinding == null) {
        break missingId;
      }
      ActionPanelBinding binding_include = ActionPanelBinding.bind(includeBinding);

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The private constructor is reached only here, after all four lookups have returned
      // non-null views.
      return new QuranListSettingsBinding((ConstraintLayout) rootView, errorLl, errorText,
          binding_include, list);
    }
    // For example, a missing error_text leaves id at R.id.error_text, which getResourceName turns
    // into the reported name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
