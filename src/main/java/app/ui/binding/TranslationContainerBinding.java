/*
 * Binds the fragment_translation_container layout: a CoordinatorLayout root with a close
 * ImageButton, a page-number TextView and a ViewPager2. inflate creates the tree and calls bind.
 * bind resolves closeButton, pageNumberTextView and viewPager in that order and builds the binding
 * only when all three exist. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.beltero.android.sajde.R;

public final class TranslationContainerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView pageNumberTextView;

  @NonNull
  public final ViewPager2 viewPager;

  private TranslationContainerBinding(@NonNull CoordinatorLayout root,
      @NonNull ImageButton closeButton, @NonNull TextView pageNumberTextView,
      @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.closeButton = closeButton;
    this.pageNumberTextView = pageNumberTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static TranslationContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent only for layout params, so root stays the inflated view;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_translation_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslationContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.pageNumberTextView;
      TextView pageNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all lookups, so a wrong root type
      // surfaces as ClassCastException, not as a missing view.
      return new TranslationContainerBinding((CoordinatorLayout) rootView, closeButton,
          pageNumberTextView, viewPager);
    }
    // Example: with closeButton present and pageNumberTextView absent, id is
    // R.id.pageNumberTextView and viewPager is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
