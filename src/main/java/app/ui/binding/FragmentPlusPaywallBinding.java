/*
 * Binds the fragment_plus_paywall layout to six required descendant views held in public final
 * fields. inflate builds the tree detached, adds it to the parent on request, then delegates to
 * bind. bind resolves each id in a fixed order and throws on the first absent one. Only when all
 * six are found does it cast the root to FrameLayout and build the binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.beltero.android.sajde.R;

public final class FragmentPlusPaywallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton bismillahButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final LottieAnimationView plusAnimationView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentPlusPaywallBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton bismillahButton, @NonNull ImageButton closeButton,
      @NonNull TextView headerText, @NonNull LottieAnimationView plusAnimationView,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.bismillahButton = bismillahButton;
    this.closeButton = closeButton;
    this.headerText = headerText;
    this.plusAnimationView = plusAnimationView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlusPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout params apply, and false keeps the layout's own root as
    // the return value, which bind needs; attaching is then done by hand. attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_plus_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlusPaywallBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id always holds the id being looked up, so a break leaves it naming the first absent view.
    // If both header_text and recyclerView are absent, the block stops at header_text and only
    // that name is reported.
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

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.plusAnimationView;
      LottieAnimationView plusAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (plusAnimationView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Unlike the other lookups, this id is read from a different package's R class, so the
      // layout's scroll view has to carry that id.
      id = com.onesignal.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new FragmentPlusPaywallBinding((FrameLayout) rootView, bismillahButton, closeButton,
          headerText, plusAnimationView, recyclerView, scrollView);
    }
    // getResourceName turns the int id into a package:type/entry string for the message. A
    // NullPointerException is thrown even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
