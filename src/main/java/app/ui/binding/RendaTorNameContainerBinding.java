/*
 * Gives typed access to the views of the fragment_asmaul_husna_name_container layout, rooted in a
 * NestedScrollView. The layout holds two parallel sets of views, suffixed 1 and 2, each with
 * Arabic text, a localized name, a localized meaning, an image and a shadow image. It also holds a
 * ViewPager2, a NestedScrollableHostViewPager, a counter, play, share and favorite buttons, a
 * circular progress indicator and three guidelines. inflate creates the tree and hands its root to
 * bind. bind checks all twenty children in the constructor's parameter order and constructs the
 * binding only when none is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.rendator.ui.screen.NestedScrollableHostViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RendaTorNameContainerBinding implements ViewBinding {
  /**
   * Every other field is a view found beneath this root.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView arabicText1;

  @NonNull
  public final TextView arabicText2;

  /**
   * The lookup result is cast to CircularProgressIndicator on assignment, so the layout view with
   * this ID must be of that class or a subclass.
   */
  @NonNull
  public final CircularProgressIndicator assetLoadingProgressBar;

  /**
   * Guidelines are ConstraintLayout helpers that take no space on screen. All three are still
   * bound like ordinary views, and bind fails if any of them is absent.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final TextView counterView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageButton favoriteButton;

  /**
   * The image fields come in two numbered pairs, each with its own shadow view. All four are
   * required, so a layout without the second pair cannot be bound by this class.
   */
  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView1Shadow;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView2Shadow;

  @NonNull
  public final TextView localizedMeaning1;

  @NonNull
  public final TextView localizedMeaning2;

  @NonNull
  public final TextView localizedName1;

  @NonNull
  public final TextView localizedName2;

  /**
   * nameViewPager and nestedHost are separate views with separate IDs, one a ViewPager2 and the
   * other the app's NestedScrollableHostViewPager, and both must be present.
   */
  @NonNull
  public final ViewPager2 nameViewPager;

  @NonNull
  public final NestedScrollableHostViewPager nestedHost;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final Guideline startGuideline;

  /**
   * The constructor is private, so instances come only from bind, which passes in only views it
   * has found in the tree.
   */
  private RendaTorNameContainerBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView arabicText1, @NonNull TextView arabicText2,
      @NonNull CircularProgressIndicator assetLoadingProgressBar,
      @NonNull Guideline bottomGuideline, @NonNull TextView counterView,
      @NonNull Guideline endGuideline, @NonNull ImageButton favoriteButton,
      @NonNull ImageView imageView1, @NonNull ImageView imageView1Shadow,
      @NonNull ImageView imageView2, @NonNull ImageView imageView2Shadow,
      @NonNull TextView localizedMeaning1, @NonNull TextView localizedMeaning2,
      @NonNull TextView localizedName1, @NonNull TextView localizedName2,
      @NonNull ViewPager2 nameViewPager, @NonNull NestedScrollableHostViewPager nestedHost,
      @NonNull ImageButton playButton, @NonNull ImageButton shareButton,
      @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.arabicText1 = arabicText1;
    this.arabicText2 = arabicText2;
    this.assetLoadingProgressBar = assetLoadingProgressBar;
    this.bottomGuideline = bottomGuideline;
    this.counterView = counterView;
    this.endGuideline = endGuideline;
    this.favoriteButton = favoriteButton;
    this.imageView1 = imageView1;
    this.imageView1Shadow = imageView1Shadow;
    this.imageView2 = imageView2;
    this.imageView2Shadow = imageView2Shadow;
    this.localizedMeaning1 = localizedMeaning1;
    this.localizedMeaning2 = localizedMeaning2;
    this.localizedName1 = localizedName1;
    this.localizedName2 = localizedName2;
    this.nameViewPager = nameViewPager;
    this.nestedHost = nestedHost;
    this.playButton = playButton;
    this.shareButton = shareButton;
    this.startGuideline = startGuideline;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RendaTorNameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params from parent and keeps the
    // returned view as the NestedScrollView. attachToParent true then calls addView on parent,
    // which must be non-null.
    View root = inflater.inflate(R.layout.fragment_asmaul_husna_name_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RendaTorNameContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.arabicText1;
      // Each lookup's result is cast to the declared local type. A layout view that has the right
      // ID but a different class throws ClassCastException here rather than producing the
      // missing-view error.
      TextView arabicText1 = ViewBindings.findChildViewById(rootView, id);
      if (arabicText1 == null) {
        break missingId;
      }

      id = R.id.arabicText2;
      TextView arabicText2 = ViewBindings.findChildViewById(rootView, id);
      if (arabicText2 == null) {
        break missingId;
      }

      id = R.id.asset_loading_progress_bar;
      CircularProgressIndicator assetLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (assetLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.counterView;
      TextView counterView = ViewBindings.findChildViewById(rootView, id);
      if (counterView == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView1_shadow;
      ImageView imageView1Shadow = ViewBindings.findChildViewById(rootView, id);
      if (imageView1Shadow == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView2_shadow;
      ImageView imageView2Shadow = ViewBindings.findChildViewById(rootView, id);
      if (imageView2Shadow == null) {
        break missingId;
      }

      id = R.id.localizedMeaning1;
      TextView localizedMeaning1 = ViewBindings.findChildViewById(rootView, id);
      if (localizedMeaning1 == null) {
        break missingId;
      }

      id = R.id.localizedMeaning2;
      TextView localizedMeaning2 = ViewBindings.findChildViewById(rootView, id);
      if (localizedMeaning2 == null) {
        break missingId;
      }

      id = R.id.localizedName1;
      TextView localizedName1 = ViewBindings.findChildViewById(rootView, id);
      if (localizedName1 == null) {
        break missingId;
      }

      id = R.id.localizedName2;
      TextView localizedName2 = ViewBindings.findChildViewById(rootView, id);
      if (localizedName2 == null) {
        break missingId;
      }

      id = R.id.name_view_pager;
      ViewPager2 nameViewPager = ViewBindings.findChildViewById(rootView, id);
      if (nameViewPager == null) {
        break missingId;
      }

      id = R.id.nested_host;
      // The lookup casts to the app's own NestedScrollableHostViewPager type, so the layout entry
      // with ID nested_host must be that class or a subclass.
      NestedScrollableHostViewPager nestedHost = ViewBindings.findChildViewById(rootView, id);
      if (nestedHost == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // The cast to NestedScrollView comes only after all twenty lookups succeed, so a wrong root
      // type is reported as ClassCastException, not as a missing view.
      return new RendaTorNameContainerBinding((NestedScrollView) rootView, arabicText1,
          arabicText2, assetLoadingProgressBar, bottomGuideline, counterView, endGuideline,
          favoriteButton, imageView1, imageView1Shadow, imageView2, imageView2Shadow,
          localizedMeaning1, localizedMeaning2, localizedName1, localizedName2, nameViewPager,
          nestedHost, playButton, shareButton, startGuideline);
    }
    // For example, if only startGuideline is absent, the nineteen earlier lookups pass, id holds
    // R.id.startGuideline, and the message ends with its full resource name. If several views are
    // absent, only the first in parameter order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
