/*
 * Inflates or binds the fragment_quran_read_page layout, a FrameLayout root with twelve views
 * found below it, and exposes them as final typed fields. inflate creates the view tree,
 * optionally adds it to a parent, and hands it to bind. bind fetches each view by ID in a fixed
 * order inside a labelled block and builds the binding only when every lookup succeeds. If any
 * lookup returns null, control leaves the block with id still holding that view's ID, and a
 * NullPointerException naming it is thrown. Only the three-argument inflate exists here, so
 * callers must always state a parent and attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.beltero.android.sajde.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentQuranReadPageBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same instance is also stored in the public root field.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the Material CircularProgressIndicator, so the cast in bind succeeds only if the view
   * under this ID is that widget or a subclass of it.
   */
  @NonNull
  public final CircularProgressIndicator assetLoadingProgressBar;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final ConstraintLayout downloadContainer;

  @NonNull
  public final ImageView downloadIconImageView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final ImageView pagesNotFoundImageView;

  @NonNull
  public final TextView quranPagesNotAvailableTextView;

  @NonNull
  public final Button retryButton;

  /**
   * The root view cast to FrameLayout; the same object as rootView.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentQuranReadPageBinding(@NonNull FrameLayout rootView,
      @NonNull CircularProgressIndicator assetLoadingProgressBar, @NonNull Button cancelButton,
      @NonNull Button downloadButton, @NonNull ConstraintLayout downloadContainer,
      @NonNull ImageView downloadIconImageView, @NonNull TextView errorTextView,
      @NonNull LinearLayout linearLayout, @NonNull ProgressBar loadingProgressBar,
      @NonNull ImageView pagesNotFoundImageView, @NonNull TextView quranPagesNotAvailableTextView,
      @NonNull Button retryButton, @NonNull FrameLayout root, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.assetLoadingProgressBar = assetLoadingProgressBar;
    this.cancelButton = cancelButton;
    this.downloadButton = downloadButton;
    this.downloadContainer = downloadContainer;
    this.downloadIconImageView = downloadIconImageView;
    this.errorTextView = errorTextView;
    this.linearLayout = linearLayout;
    this.loadingProgressBar = loadingProgressBar;
    this.pagesNotFoundImageView = pagesNotFoundImageView;
    this.quranPagesNotAvailableTextView = quranPagesNotAvailableTextView;
    this.retryButton = retryButton;
    this.root = root;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuranReadPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater never attaches the view itself; the parent
    // only supplies layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.fragment_quran_read_page, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuranReadPageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its ID is reported below.
    int id;
    // id is reassigned before every lookup, so after an early break it names the first missing
    // view; e.g. with both downloadButton and retryButton absent, downloadButton is reported since
    // it is checked earlier.
    missingId: {
      id = R.id.assetLoadingProgressBar;
      // findChildViewById returns a plain View; the cast throws ClassCastException if the layout
      // holds another widget type under this ID, and that error is not turned into the
      // missing-view message.
      CircularProgressIndicator assetLoadingProgressBar =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (assetLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      Button downloadButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadContainer;
      ConstraintLayout downloadContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.downloadIconImageView;
      ImageView downloadIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downloadIconImageView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.pagesNotFoundImageView;
      ImageView pagesNotFoundImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pagesNotFoundImageView == null) {
        break missingId;
      }

      id = R.id.quranPagesNotAvailableTextView;
      TextView quranPagesNotAvailableTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quranPagesNotAvailableTextView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // root is the passed view itself and needs no lookup; a root of any other type fails this
      // cast before the remaining checks run.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; rootView and root are passed as the same
      // object.
      return new FragmentQuranReadPageBinding((FrameLayout) rootView, assetLoadingProgressBar,
          cancelButton, downloadButton, downloadContainer, downloadIconImageView, errorTextView,
          linearLayout, loadingProgressBar, pagesNotFoundImageView, quranPagesNotAvailableTextView,
          retryButton, root, viewPager);
    }
    // The resource name is in package:type/entry form, so the message identifies which layout ID
    // could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
