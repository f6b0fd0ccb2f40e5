/*
 * Binds the completed image, circular progress indicator and message text of
 * view_circular_progress_text_layout. inflate puts the layout's views straight into the caller's
 * parent and then binds that parent, so the parent itself becomes the root that getRoot returns.
 * bind can also wrap any existing view that contains the three children, and it throws naming the
 * first one it cannot find.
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

public final class CircularProgressTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView completedImage;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView messageText;

  private CircularProgressTextBinding(@NonNull View rootView, @NonNull ImageView completedImage,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.completedImage = completedImage;
    this.progressIndicator = progressIndicator;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CircularProgressTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly so a null parent fails with a message naming it before the inflater runs;
    // the views have nowhere else to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. That is why bind searches parent and not the return value.
    inflater.inflate(R.layout.view_circular_progress_text_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CircularProgressTextBinding bind(@NonNull View rootView) {
    // Three lookups run in a fixed order; id is left on the first one not found, and that ID
    // appears in the exception.
    int id;
    missingId: {
      id = R.id.completedView;
      ImageView completedImage = ViewBindings.findChildViewById(rootView, id);
      if (completedImage == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new CircularProgressTextBinding(rootView, completedImage, progressIndicator,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
