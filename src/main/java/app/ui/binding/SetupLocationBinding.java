/*
 * Inflates or binds the activity_setup_location layout, a ConstraintLayout root with six views
 * found below it, including two guidelines. inflate builds the tree, optionally attaches it, and
 * passes it to bind. bind looks up each ID in a fixed order inside a labelled block and builds the
 * binding only when all are present; the first null result exits the block with id holding that
 * ID, which is reported in a NullPointerException. The one-argument inflate is a shortcut for
 * inflating without a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.beltero.android.sajde.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SetupLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are looked up like any other view, so the layout must declare both or bind fails.
   */
  @NonNull
  public final Guideline guidelineContainerEnd;

  @NonNull
  public final Guideline guidelineContainerStart;

  @NonNull
  public final Button locateMeButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The root view cast to ConstraintLayout; the same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView weUseText;

  private SetupLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineContainerEnd, @NonNull Guideline guidelineContainerStart,
      @NonNull Button locateMeButton, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout root, @NonNull Button skipButton, @NonNull TextView weUseText) {
    this.rootView = rootView;
    this.guidelineContainerEnd = guidelineContainerEnd;
    this.guidelineContainerStart = guidelineContainerStart;
    this.locateMeButton = locateMeButton;
    this.progressBar = progressBar;
    this.root = root;
    this.skipButton = skipButton;
    this.weUseText = weUseText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there are no parent layout params, and the result is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so the inflater never attaches; attaching happens below
    // when requested.
    View root = inflater.inflate(R.layout.activity_setup_location, parent, false);
    // A true value requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupLocationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its ID is reported below.
    int id;
    // id is set before each lookup, so after a break it names the first missing view; e.g. with
    // both progress_bar and skip absent, progress_bar is reported.
    missingId: {
      id = R.id.guidelineContainerEnd;
      Guideline guidelineContainerEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineContainerEnd == null) {
        break missingId;
      }

      id = R.id.guidelineContainerStart;
      Guideline guidelineContainerStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineContainerStart == null) {
        break missingId;
      }

      // Several fields differ from their IDs (locate_me, progress_bar, skip, we_use), and the
      // error message reports the ID name, not the field name.
      id = R.id.locate_me;
      Button locateMeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (locateMeButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root needs no lookup; a root of another type throws ClassCastException here instead of
      // the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.skip;
      Button skipButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.we_use;
      TextView weUseText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (weUseText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; rootView and root are passed as the same
      // object.
      return new SetupLocationBinding((ConstraintLayout) rootView, guidelineContainerEnd,
          guidelineContainerStart, locateMeButton, progressBar, root, skipButton, weUseText);
    }
    // The package:type/entry name replaces the integer ID in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
