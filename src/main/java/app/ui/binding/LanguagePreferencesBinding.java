/*
 * Binds the preferences_language layout to a section container, a nested action-panel binding, a
 * RecyclerView and a NestedScrollView, with a PreferenceRootLayout as root. inflate builds the
 * views and calls bind. bind finds each child by id and stops with a NullPointerException that
 * names the first absent id; otherwise it calls the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;
import com.beltero.android.sajde.preferences.views.PreferenceSectionLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LanguagePreferencesBinding implements ViewBinding {
  @NonNull
  private final PreferenceRootLayout rootView;

  @NonNull
  public final PreferenceSectionLayout container;

  @NonNull
  public final ActionPanelBinding include;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Private; every argument comes from bind's checked lookups.
   */
  private LanguagePreferencesBinding(@NonNull PreferenceRootLayout rootView,
      @NonNull PreferenceSectionLayout container, @NonNull ActionPanelBinding include,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.container = container;
    this.include = include;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguagePreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preferences_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguagePreferencesBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.container;
      PreferenceSectionLayout container = (PreferenceSectionLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The included panel must be found before it is bound. Its binding is created before the
      // later lookups, so anything ActionPanelBinding.bind throws comes ahead of a missing
      // recyclerView or scrollView.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      ActionPanelBinding binding_include = ActionPanelBinding.bind(include);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This id constant is read from another package's R class, not the app's, so the layout's
      // scroll view has to carry that id for the lookup to succeed.
      id = com.onesignal.R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must be a PreferenceRootLayout.
      return new LanguagePreferencesBinding((PreferenceRootLayout) rootView, container,
          binding_include, recyclerView, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
