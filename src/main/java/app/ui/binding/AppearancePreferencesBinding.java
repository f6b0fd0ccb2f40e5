/*
 * Holds typed references to the views of the fragment_preferences_appearance layout, so callers
 * use fields instead of looking views up by ID. inflate builds the view tree and passes its root
 * to bind. bind finds each required child below that root, wraps the included panel in an
 * ActionPanelBinding and hands everything to the private constructor. getRoot then returns the
 * root as a PreferenceRootLayout. bind throws as soon as one lookup fails, so a returned instance
 * never has a null view field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.preferences.views.PreferenceRootLayout;
import com.beltero.android.sajde.preferences.views.PreferenceSectionLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppearancePreferencesBinding implements ViewBinding {
  @NonNull
  private final PreferenceRootLayout rootView;

  @NonNull
  public final TextView allWallpapersText;

  @NonNull
  public final LinearLayout header0;

  @NonNull
  public final LinearLayout header1;

  @NonNull
  public final RecyclerView iconRecyclerView;

  /**
   * A nested binding for the included action panel rather than the include view itself; the
   * panel's children are reached through its fields.
   */
  @NonNull
  public final ActionPanelBinding includedBinding;

  @NonNull
  public final PreferenceSectionLayout section1;

  @NonNull
  public final RecyclerView wallpaperRecyclerView;

  /**
   * Private, so an instance can only come from bind, which has already checked every view before
   * calling it.
   */
  private AppearancePreferencesBinding(@NonNull PreferenceRootLayout rootView,
      @NonNull TextView allWallpapersText, @NonNull LinearLayout header0,
      @NonNull LinearLayout header1, @NonNull RecyclerView iconRecyclerView,
      @NonNull ActionPanelBinding includedBinding,
      @NonNull PreferenceSectionLayout section1, @NonNull RecyclerView wallpaperRecyclerView) {
    this.rootView = rootView;
    this.allWallpapersText = allWallpapersText;
    this.header0 = header0;
    this.header1 = header1;
    this.iconRecyclerView = iconRecyclerView;
    this.includedBinding = includedBinding;
    this.section1 = section1;
    this.wallpaperRecyclerView = wallpaperRecyclerView;
  }

  @Override
  @NonNull
  public PreferenceRootLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppearancePreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's layout params
    // from parent without adding it. Adding happens below only on request, and then parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_preferences_appearance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppearancePreferencesBinding bind(@NonNull View rootView) {
    // id holds the ID being checked. When a lookup returns null, the break leaves the labeled
    // block with id still set to that view, so the exception names the first missing view in check
    // order.
    int id;
    missingId: {
      id = R.id.allWallpapersTextView;
      TextView allWallpapersText = ViewBindings.findChildViewById(rootView, id);
      if (allWallpapersText == null) {
        break missingId;
      }

      id = R.id.header0;
      LinearLayout header0 = ViewBindings.findChildViewById(rootView, id);
      if (header0 == null) {
        break missingId;
      }

      id = R.id.header1;
      LinearLayout header1 = ViewBindings.findChildViewById(rootView, id);
      if (header1 == null) {
        break missingId;
      }

      id = R.id.iconRecyclerView;
      RecyclerView iconRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (iconRecyclerView == null) {
        break missingId;
      }

      // Only the include view's presence is checked here. Its children are bound by
      // ActionPanelBinding.bind.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The panel is bound here, before section1 and wallpaperRecyclerView are looked up, so
      // whatever ActionPanelBinding.bind does happens ahead of those checks.
      ActionPanelBinding includedBinding = ActionPanelBinding.bind(include);

      id = R.id.section1;
      PreferenceSectionLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      id = R.id.wallpaperRecyclerView;
      RecyclerView wallpaperRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a PreferenceRootLayout, even when
      // every child was found.
      return new AppearancePreferencesBinding((PreferenceRootLayout) rootView, allWallpapersText,
          header0, header1, iconRecyclerView, includedBinding, section1, wallpaperRecyclerView);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
