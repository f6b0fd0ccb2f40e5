/*
 * View binding for the quran_fragment_search layout, whose root is a FrameScreenLayout. inflate
 * builds the tree and passes it to bind. bind looks up an icon, a loading container, a no-results
 * container with its title and description text views, a search container and the results
 * RecyclerView. It throws as soon as any of them is absent, so a returned binding always has all
 * seven views set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.R;
import com.beltero.android.sajde.views.FrameScreenLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All eight fields are final and are set once by the private constructor, which only bind calls.
 */
public final class QuranSearchBinding implements ViewBinding {
  @NonNull
  private final FrameScreenLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView noResults;

  @NonNull
  public final LinearLayout noResultsContainer;

  @NonNull
  public final TextView noResultsDescription;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final RecyclerView searchContent;

  private QuranSearchBinding(@NonNull FrameScreenLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout loading, @NonNull TextView noResults,
      @NonNull LinearLayout noResultsContainer, @NonNull TextView noResultsDescription,
      @NonNull FrameLayout searchContainer, @NonNull RecyclerView searchContent) {
    this.rootView = rootView;
    this.icon = icon;
    this.loading = loading;
    this.noResults = noResults;
    this.noResultsContainer = noResultsContainer;
    this.noResultsDescription = noResultsDescription;
    this.searchContainer = searchContainer;
    this.searchContent = searchContent;
  }

  @Override
  @NonNull
  public FrameScreenLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuranSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout ID uses the fully qualified R class, because the unqualified R in this file
    // refers to the imported one.
    View root = inflater.inflate(com.beltero.android.sajde.R.layout.quran_fragment_search, parent,
        false);
    // parent is only touched when attachToParent is true, and must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuranSearchBinding bind(@NonNull View rootView) {
    int id;
    // The icon ID is taken from the imported R class, while every later ID comes from the fully
    // qualified one. id keeps whichever ID was looked up last, so the exception names the first
    // missing view.
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.beltero.android.sajde.R.id.loading;
      LinearLayout loading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = com.beltero.android.sajde.R.id.no_results;
      TextView noResults = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noResults == null) {
        break missingId;
      }

      id = com.beltero.android.sajde.R.id.no_results_container;
      LinearLayout noResultsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noResultsContainer == null) {
        break missingId;
      }

      id = com.beltero.android.sajde.R.id.no_results_description;
      TextView noResultsDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noResultsDescription == null) {
        break missingId;
      }

      id = com.beltero.android.sajde.R.id.search_container;
      FrameLayout searchContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // The results list is checked last, so a layout missing only this view still fails, after
      // six successful lookups.
      id = com.beltero.android.sajde.R.id.searchContent;
      RecyclerView searchContent = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (searchContent == null) {
        break missingId;
      }

      // Casting the root to FrameScreenLayout throws ClassCastException if the layout root is
      // another type.
      return new QuranSearchBinding((FrameScreenLayout) rootView, icon, loading, noResults,
          noResultsContainer, noResultsDescription, searchContainer, searchContent);
    }
    // getResourceName yields the package-qualified name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
