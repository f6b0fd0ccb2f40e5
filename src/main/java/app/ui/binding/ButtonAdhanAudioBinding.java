/*
 * Wraps the button_adhan_audio layout in a binding that exposes its RoundedBlurButton and
 * CircularProgressIndicator as fields. inflate builds the tree and defers to bind. bind looks up
 * each required child in a fixed order, boxIcon then progressBar. It either constructs the binding
 * from both or throws a NullPointerException naming the first id it failed to find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.views.RoundedBlurButton;

public final class ButtonAdhanAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RoundedBlurButton boxIcon;

  @NonNull
  public final CircularProgressIndicator progressBar;

  private ButtonAdhanAudioBinding(@NonNull ConstraintLayout root,
      @NonNull RoundedBlurButton boxIcon, @NonNull CircularProgressIndicator progressBar) {
    this.root = root;
    this.boxIcon = boxIcon;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ButtonAdhanAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching separately keeps the returned root
    // the inflated view, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.button_adhan_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonAdhanAudioBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.boxIcon;
      RoundedBlurButton boxIcon = ViewBindings.findChildViewById(rootView, id);
      if (boxIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than as a missing view.
      return new ButtonAdhanAudioBinding((ConstraintLayout) rootView, boxIcon, progressBar);
    }
    // Reached only through a break, so id holds the last id assigned: if boxIcon is found but
    // progressBar is not, the message ends with the resource name of progressBar, in the form
    // package:id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
