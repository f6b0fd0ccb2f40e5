/*
 * Binds a FrameLayout root that holds a progress bar with ID widget_refresh_progress. It offers
 * only bind, so the caller supplies a view that has already been inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RefreshProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBar progressBar;

  private RefreshProgressBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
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
  public static RefreshProgressBinding bind(@NonNull View rootView) {
    // The root doubles as container, so rootView and container refer to the same FrameLayout. A
    // root of another type fails here with ClassCastException before the progress bar is searched
    // for.
    FrameLayout container = (FrameLayout) rootView;

    View progressBar = ViewBindings.findChildViewById(rootView, R.id.widget_refresh_progress);
    // With a single required child there is no labelled block. A missing progress bar is reported
    // at once with its resource name.
    if (progressBar == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.widget_refresh_progress)));
    }

    return new RefreshProgressBinding((FrameLayout) rootView, container, (ProgressBar) progressBar);
  }
}
