/*
 * Binds the fragment_plus_status layout: a FrameLayout root holding two MaterialButtons, a close
 * ImageButton, four TextViews, a LottieAnimationView and a NestedScrollView. inflate builds the
 * tree and passes its root to bind. bind looks up the nine children one at a time in a fixed
 * order. It builds the binding only when all nine are found, and otherwise throws an exception
 * naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlusStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final MaterialButton bismillahButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView familyMember;

  @NonNull
  public final TextView mayAllah;

  @NonNull
  public final LottieAnimationView plusAnimationView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView thankYou;

  /**
   * Typed as MaterialButton, the same type bind looks up for the userIdTextView id, so it offers
   * the button API rather than plain TextView.
   */
  @NonNull
  public final MaterialButton userIdTextView;

  @NonNull
  public final TextView youAreOurAnsar;

  /**
   * Arguments are positional and must follow the same order as the constructor call at the end of
   * bind; several share a type, so a swap would still compile.
   */
  private PlusStatusBinding(@NonNull FrameLayout root, @NonNull MaterialButton bismillahButton,
      @NonNull ImageButton closeButton, @NonNull TextView familyMember,
      @NonNull TextView mayAllah, @NonNull LottieAnimationView plusAnimationView,
      @NonNull NestedScrollView scrollView, @NonNull TextView thankYou,
      @NonNull MaterialButton userIdTextView, @NonNull TextView youAreOurAnsar) {
    this.root = root;
    this.bismillahButton = bismillahButton;
    this.closeButton = closeButton;
    this.familyMember = familyMember;
    this.mayAllah = mayAllah;
    this.plusAnimationView = plusAnimationView;
    this.scrollView = scrollView;
    this.thankYou = thankYou;
    this.userIdTextView = userIdTextView;
    this.youAreOurAnsar = youAreOurAnsar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlusStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only when attachToParent is true, so a null parent is allowed
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_plus_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlusStatusBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declared order and the first null jumps past the return to the throw; for
    // example, a missing closeButton leaves id equal to R.id.closeButton even though later views
    // were never checked.
    missingId: {
      id = R.id.bismillahButton;
      MaterialButton bismillahButton = ViewBindings.findChildViewById(rootView, id);
      if (bismillahButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.family_member;
      TextView familyMember = ViewBindings.findChildViewById(rootView, id);
      if (familyMember == null) {
        break missingId;
      }

      id = R.id.may_allah;
      TextView mayAllah = ViewBindings.findChildViewById(rootView, id);
      if (mayAllah == null) {
        break missingId;
      }

      id = R.id.plusAnimationView;
      LottieAnimationView plusAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (plusAnimationView == null) {
        break missingId;
      }

      // This id is taken from the com.onesignal R class instead of the app's own, so the lookup
      // succeeds only if the layout's scroll view carries that resource id.
      id = com.onesignal.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.thank_you;
      TextView thankYou = ViewBindings.findChildViewById(rootView, id);
      if (thankYou == null) {
        break missingId;
      }

      id = R.id.userIdTextView;
      MaterialButton userIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (userIdTextView == null) {
        break missingId;
      }

      id = R.id.you_are_our_ansar;
      TextView youAreOurAnsar = ViewBindings.findChildViewById(rootView, id);
      if (youAreOurAnsar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new PlusStatusBinding((FrameLayout) rootView, bismillahButton, closeButton,
          familyMember, mayAllah, plusAnimationView, scrollView, thankYou, userIdTextView,
          youAreOurAnsar);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
