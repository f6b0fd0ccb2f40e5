/*
 * Holds typed references to the adhan dua screen's required views so callers reach them without
 * repeated lookups. A caller either calls inflate, which builds the layout and passes its root to
 * bind, or calls bind on a view tree it already has. bind searches for each child by id in a fixed
 * order and wraps the three dua sections in their own nested bindings. It builds the instance only
 * once all eleven children are found; the first absent one ends the search with an exception
 * naming its id. Every field is final, so an instance keeps pointing at the tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.adhan.view.AdhanAudioButton;

import eightbitlab.com.blurview.BlurView;

public final class AdhanDuaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdhanAudioButton buttonPlayPause;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final BlurView containerView;

  @NonNull
  public final View guidelineBottom;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ScrollView listAdhanDuaText;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final RendaTorTextBinding firstDua;

  @NonNull
  public final TextView headInfo;

  @NonNull
  public final RendaTorTextBinding secondDua;

  @NonNull
  public final RendaTorTextBinding thirdDua;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private AdhanDuaBinding(@NonNull FrameLayout rootView,
      @NonNull AdhanAudioButton buttonPlayPause, @NonNull ImageButton closeButton,
      @NonNull BlurView containerView, @NonNull View guidelineBottom,
      @NonNull LinearLayout linearLayout, @NonNull ScrollView listAdhanDuaText,
      @NonNull LottieAnimationView lottieView, @NonNull RendaTorTextBinding firstDua,
      @NonNull TextView headInfo, @NonNull RendaTorTextBinding secondDua,
      @NonNull RendaTorTextBinding thirdDua) {
    this.rootView = rootView;
    this.buttonPlayPause = buttonPlayPause;
    this.closeButton = closeButton;
    this.containerView = containerView;
    this.guidelineBottom = guidelineBottom;
    this.linearLayout = linearLayout;
    this.listAdhanDuaText = listAdhanDuaText;
    this.lottieView = lottieView;
    this.firstDua = firstDua;
    this.headInfo = headInfo;
    this.secondDua = secondDua;
    this.thirdDua = thirdDua;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because it is dereferenced
   * to add the view.
   */
  @NonNull
  public static AdhanDuaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take its layout params from parent.
    // The call still returns the layout's own root rather than parent, and that root is what bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_adhan_dua, parent, false);
    if (attachToParent) {
      // Attaching after inflation means the view added to parent is the same view that is then
      // bound.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, for example one a fragment created itself. The
   * root must be a FrameLayout, or the cast in the final constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static AdhanDuaBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // id always holds the id last tried, so when a search returns null and breaks out of this
    // block, the code after it can name exactly that view. For example, if buttonPlayPause is
    // found but closeButton is not, the break leaves id at R.id.closeButton and the later views
    // are never searched.
    missingId: {
      id = R.id.buttonPlayPause;
      AdhanAudioButton buttonPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayPause == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.containerView;
      BlurView containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      View guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.listAdhanDuaText;
      ScrollView listAdhanDuaText = ViewBindings.findChildViewById(rootView, id);
      if (listAdhanDuaText == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // Each dua section is first found as a plain view and then handed to the nested binding's
      // bind, which does its own lookups inside that section.
      id = R.id.textFirstDua;
      View textFirstDua = ViewBindings.findChildViewById(rootView, id);
      if (textFirstDua == null) {
        break missingId;
      }
      RendaTorTextBinding firstDua = RendaTorTextBinding.bind(textFirstDua);

      id = R.id.textHeadInfo;
      TextView headInfo = ViewBindings.findChildViewById(rootView, id);
      if (headInfo == null) {
        break missingId;
      }

      id = R.id.textSecondDua;
      View textSecondDua = ViewBindings.findChildViewById(rootView, id);
      if (textSecondDua == null) {
        break missingId;
      }
      RendaTorTextBinding secondDua = RendaTorTextBinding.bind(textSecondDua);

      id = R.id.textThirdDua;
      View textThirdDua = ViewBindings.findChildViewById(rootView, id);
      if (textThirdDua == null) {
        break missingId;
      }
      RendaTorTextBinding thirdDua = RendaTorTextBinding.bind(textThirdDua);

      return new AdhanDuaBinding((FrameLayout) rootView, buttonPlayPause, closeButton, containerView,
          guidelineBottom, linearLayout, listAdhanDuaText, lottieView, firstDua, headInfo,
          secondDua, thirdDua);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:type/entry, so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
