/*
 * Wraps a loading overlay whose root FrameLayout also serves as the container field, together with
 * its one progress bar. Only bind is offered, so callers pass a tree that is already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class LoadingProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBar progressBar;

  private LoadingProgressBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingProgressBinding bind(@NonNull View rootView) {
    // container and the stored root are the same object. The cast throws ClassCastException if the
    // root is not a FrameLayout.
    FrameLayout container = (FrameLayout) rootView;

    // There is only one required child, so the id is named directly in the error and no labeled
    // block is needed.
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.widget_loading_progress);
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(R.id.widget_loading_progress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LoadingProgressBinding((FrameLayout) rootView, container, progressBar);
  }
}
