/*
 * Binds the views of the fragment_dhikr_welcome layout into typed final fields. inflate inflates
 * the layout unattached, optionally adds it to the parent and hands the root to bind. bind finds
 * the seven required children by resource ID in a fixed order and builds the holder only when all
 * exist; the first absent one causes a NullPointerException carrying its resource name. The root
 * must be a RelativeLayout, because bind casts it without a check.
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

/**
 * A collection of view references for a {@link RelativeLayout}. Call
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} to create an instance of this view holder.
 */
public final class DhikrWelcomeBinding implements ViewBinding {
  /**
   * The layout root, private and available through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button bismillahButton;

  @NonNull
  public final ImageView ornament;

  @NonNull
  public final TextView peaceTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView welcomeTextView;

  /**
   * Private so that only bind creates instances, after every child lookup has returned non-null.
   */
  private DhikrWelcomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull Button bismillahButton, @NonNull ImageView ornament,
      @NonNull TextView peaceTextView, @NonNull ProgressBar progressBar,
      @NonNull Button retryButton, @NonNull TextView welcomeTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bismillahButton = bismillahButton;
    this.ornament = ornament;
    this.peaceTextView = peaceTextView;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
    this.welcomeTextView = welcomeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DhikrWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so the returned view is the layout root, not the parent; attaching
    // is handled by the following step.
    View root = inflater.inflate(R.layout.fragment_dhikr_welcome, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, so callers asking to attach must pass a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated view whose descendants carry these IDs and searches them with
   * ViewBindings.findChildViewById.
   */
  @NonNull
  public static DhikrWelcomeBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the resource that could not be found.
    int id;
    // A break here skips the constructor and goes to the error path, with id naming the lookup
    // that just failed.
    missingId: {
      // Lookup order fixes which ID is reported: if backButton and retryButton were both absent,
      // only backButton would appear in the message.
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

      id = R.id.ornament;
      ImageView ornament = ViewBindings.findChildViewById(rootView, id);
      if (ornament == null) {
        break missingId;
      }

      id = R.id.peaceTextView;
      TextView peaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (peaceTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.welcomeTextView;
      TextView welcomeTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextView == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout; any other type throws ClassCastException
      // at this cast.
      return new DhikrWelcomeBinding((RelativeLayout) rootView, backButton, bismillahButton,
          ornament, peaceTextView, progressBar, retryButton, welcomeTextView);
    }
    // Converts the int ID to its package:type/entry name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means no binding with missing views ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
