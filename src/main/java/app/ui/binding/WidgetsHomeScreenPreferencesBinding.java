/*
 * Binds the preferences_widgets_home_screen layout: a LinearLayout, a ViewPager with a
 * CirclePageIndicator2 and a nested binding for an included sub-layout, all under a
 * PreferenceRootLayout. Both inflate overloads reach bind. bind resolves emptyLayout, include,
 * pageIndicator and widgetViewPager in that order, wrapping include with ActionPanelBinding.bind.
 * The first missing id is reported in a NullPointerException; otherwise the binding is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;
import com.viewpagerindicator.CirclePageIndicator2;

public final class WidgetsHomeScreenPreferencesBinding implements ViewBinding {
  @NonNull
  private final PreferenceRootLayout root;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * Nested binding built from the included view; the included children are reached through it.
   */
  @NonNull
  public final ActionPanelBinding includedLayout;

  @NonNull
  public final CirclePageIndicator2 pageIndicator;

  @NonNull
  public final ViewPager widgetViewPager;

  private WidgetsHomeScreenPreferencesBinding(@NonNull PreferenceRootLayout root,
      @NonNull LinearLayout emptyLayout, @NonNull ActionPanelBinding includedLayout,
      @NonNull CirclePageIndicator2 pageIndicator, @NonNull ViewPager widgetViewPager) {
    this.root = root;
    this.emptyLayout = emptyLayout;
    this.includedLayout = includedLayout;
    this.pageIndicator = pageIndicator;
    this.widgetViewPager = widgetViewPager;
  }

  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetsHomeScreenPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated from one and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetsHomeScreenPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching separately keeps root the inflated view, and
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.preferences_widgets_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetsHomeScreenPreferencesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Runs only after the include was found; anything the nested bind throws propagates directly
      // instead of going through the missing-id report.
      ActionPanelBinding includedLayout = ActionPanelBinding.bind(include);

      id = R.id.pageIndicator;
      CirclePageIndicator2 pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.widgetViewPager;
      ViewPager widgetViewPager = ViewBindings.findChildViewById(rootView, id);
      if (widgetViewPager == null) {
        break missingId;
      }

      return new WidgetsHomeScreenPreferencesBinding((PreferenceRootLayout) rootView, emptyLayout,
          includedLayout, pageIndicator, widgetViewPager);
    }
    // Example: if emptyLayout and include exist but pageIndicator is absent, id is
    // R.id.pageIndicator and widgetViewPager is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
