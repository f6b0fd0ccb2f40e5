/*
 * Binds view_asmaul_husna_play_btn, which is inflated directly into the caller's parent instead of
 * being built as a standalone root. inflate adds the layout's views to parent and then binds
 * parent itself. getRoot therefore returns that parent, and the four child views are looked up
 * beneath it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RendaTorPlayBtnBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent the caller passed in, not a view
   * created from the layout.
   */
  @NonNull
  private final View root;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView playIconView;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final TextView textView;

  private RendaTorPlayBtnBinding(@NonNull View root, @NonNull ImageView iconView,
      @NonNull ImageView playIconView, @NonNull CircularProgressIndicator progress,
      @NonNull TextView textView) {
    this.root = root;
    this.iconView = iconView;
    this.playIconView = playIconView;
    this.progress = progress;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static RendaTorPlayBtnBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails at once with a NullPointerException whose message is just the word
    // parent, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why bind receives parent
    // and not the call's return value.
    inflater.inflate(R.layout.view_asmaul_husna_play_btn, parent);
    return bind(parent);
  }

  @NonNull
  public static RendaTorPlayBtnBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order: iconView, playIconView, progress, textView. The first null breaks out
    // with id still naming that view.
    missingId: {
      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.playIconView;
      ImageView playIconView = ViewBindings.findChildViewById(rootView, id);
      if (playIconView == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // No cast here, since the root field accepts any View; whatever parent was given becomes the
      // binding's root.
      return new RendaTorPlayBtnBinding(rootView, iconView, playIconView, progress, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
