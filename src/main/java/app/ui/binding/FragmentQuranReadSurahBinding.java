/*
 * Inflates or binds the fragment_quran_read_surah layout, a CoordinatorLayout root with six views
 * found below it, and keeps them in final typed fields. inflate builds the tree, optionally
 * attaches it, and passes it to bind. bind looks up each ID in order inside a labelled block; the
 * first null result exits the block with id set to that ID, which is then turned into a resource
 * name for the thrown NullPointerException. A binding is constructed only when every required view
 * was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.quran.views.FastScroller;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentQuranReadSurahBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final FastScroller fastScroller;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final ProgressBar readProgressBar;

  /**
   * The root view cast to CoordinatorLayout; it is the same instance as rootView.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * Typed as plain View and not cast in bind, so any widget under this ID satisfies the lookup.
   */
  @NonNull
  public final View snackBarAnchor;

  @NonNull
  public final RecyclerView surahRecyclerView;

  private FragmentQuranReadSurahBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView errorTextView, @NonNull FastScroller fastScroller,
      @NonNull ProgressBar loadingProgressBar, @NonNull ProgressBar readProgressBar,
      @NonNull CoordinatorLayout rootLayout, @NonNull View snackBarAnchor,
      @NonNull RecyclerView surahRecyclerView) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.fastScroller = fastScroller;
    this.loadingProgressBar = loadingProgressBar;
    this.readProgressBar = readProgressBar;
    this.rootLayout = rootLayout;
    this.snackBarAnchor = snackBarAnchor;
    this.surahRecyclerView = surahRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuranReadSurahBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the parent's layout params are used here; the local is named rootLayout but is simply
    // the inflated root, attached below when requested.
    View rootLayout = inflater.inflate(R.layout.fragment_quran_read_surah, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(rootLayout);
    }
    return bind(rootLayout);
  }

  @NonNull
  public static FragmentQuranReadSurahBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its ID is reported below.
    int id;
    // id is set before each lookup, so after an early break it holds the first missing ID; e.g.
    // with fastScroller and surahRecyclerView both absent, fastScroller is reported.
    missingId: {
      id = R.id.errorTextView;
      TextView errorTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.fastScroller;
      FastScroller fastScroller = (FastScroller) ViewBindings.findChildViewById(rootView, id);
      if (fastScroller == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.readProgressBar;
      ProgressBar readProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (readProgressBar == null) {
        break missingId;
      }

      // The passed root itself, cast; a root of another type throws ClassCastException here
      // instead of the missing-view error.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.snackBarAnchor;
      // No cast is applied, unlike the other lookups, because the field accepts any View.
      View snackBarAnchor = ViewBindings.findChildViewById(rootView, id);
      if (snackBarAnchor == null) {
        break missingId;
      }

      id = R.id.surahRecyclerView;
      RecyclerView surahRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (surahRecyclerView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; rootView and rootLayout are the same object.
      return new FragmentQuranReadSurahBinding((CoordinatorLayout) rootView, errorTextView,
          fastScroller, loadingProgressBar, readProgressBar, rootLayout, snackBarAnchor,
          surahRecyclerView);
    }
    // The name has package:type/entry form, naming the missing ID in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
