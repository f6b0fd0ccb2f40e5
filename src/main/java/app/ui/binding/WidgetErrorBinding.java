/*
 * Wraps an already inflated widget-error view; there are no inflate methods here, so callers pass
 * the view to bind. bind casts the root to FrameLayout as container and looks up
 * widget_error_text. If that child is absent, it throws naming that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class WidgetErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Same object as the root, obtained by casting rootView.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView widgetErrorText;

  private WidgetErrorBinding(@NonNull FrameLayout root, @NonNull FrameLayout container,
      @NonNull TextView widgetErrorText) {
    this.root = root;
    this.container = container;
    this.widgetErrorText = widgetErrorText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetErrorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its id.
    int id;
    missingId: {
      // The cast precedes the lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before the text view is sought.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.widget_error_text;
      TextView widgetErrorText = ViewBindings.findChildViewById(rootView, id);
      if (widgetErrorText == null) {
        break missingId;
      }

      return new WidgetErrorBinding((FrameLayout) rootView, container, widgetErrorText);
    }
    // Only one lookup exists, so the reported name is always that of widget_error_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
