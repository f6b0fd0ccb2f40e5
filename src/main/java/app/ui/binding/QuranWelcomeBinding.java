/*
 * Holds the views of activity_quran_welcome, a RelativeLayout root with back and bismillah
 * buttons, an ornament image, two text views and a progress bar. The one-argument inflate is for
 * callers without a parent and delegates to the three-argument form. That form inflates,
 * optionally attaches, then calls bind. bind finds each child, casts the root to RelativeLayout
 * and builds the holder, throwing a NullPointerException that names the first ID it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuranWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button bismillahButton;

  @NonNull
  public final ImageView ornamentView;

  @NonNull
  public final TextView peaceText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView welcomeText;

  /**
   * Private; bind is the only caller, and it calls only after all six lookups succeed.
   */
  private QuranWelcomeBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageButton backButton,
      @NonNull Button bismillahButton, @NonNull ImageView ornamentView,
      @NonNull TextView peaceText, @NonNull ProgressBar progressBar,
      @NonNull TextView welcomeText) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.bismillahButton = bismillahButton;
    this.ornamentView = ornamentView;
    this.peaceText = peaceText;
    this.progressBar = progressBar;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passes null and false, so the root gets no layout params from a parent, and LayoutInflater
   * ignores the root's own layout_ attributes.
   */
  @NonNull
  public static QuranWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuranWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true adds the root afterwards and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_quran_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuranWelcomeBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so a break leaves it on the view that was missing.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bismillahButton;
      Button bismillahButton = ViewBindings.findChildViewById(rootView, id);
      if (bismillahButton == null) {
        break missingId;
      }

      // The field names do not always follow the IDs: ornament becomes ornamentView, peaceTextView
      // becomes peaceText, and welcomeTextView becomes welcomeText.
      id = R.id.ornament;
      ImageView ornamentView = ViewBindings.findChildViewById(rootView, id);
      if (ornamentView == null) {
        break missingId;
      }

      id = R.id.peaceTextView;
      TextView peaceText = ViewBindings.findChildViewById(rootView, id);
      if (peaceText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.welcomeTextView;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // Reached only when all six views exist. The cast throws ClassCastException if the root is
      // not a RelativeLayout.
      return new QuranWelcomeBinding((RelativeLayout) rootView, backButton, bismillahButton,
          ornamentView, peaceText, progressBar, welcomeText);
    }
    // Reached only through a break; the message carries the resource name of the missing view's
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
