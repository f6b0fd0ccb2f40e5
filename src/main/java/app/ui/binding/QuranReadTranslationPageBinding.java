/*
 * Gives typed access to the quran_read_translation_page layout: a NestedScrollableHostBottomSheet
 * root holding an error TextView, a ProgressBar and a RecyclerView. inflate creates the layout
 * without attaching it, adds it to the parent itself only when asked, and then passes the root to
 * bind. bind finds the three children by ID in a fixed order and builds the binding only if all of
 * them exist. Otherwise it throws with the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.common.ui.NestedScrollableHostBottomSheet;

/**
 * ViewBinding for {@code R.layout.quran_read_translation_page}.
 */
public final class QuranReadTranslationPageBinding implements ViewBinding {
  @NonNull
  private final NestedScrollableHostBottomSheet rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView translationRecyclerView;

  private QuranReadTranslationPageBinding(@NonNull NestedScrollableHostBottomSheet rootView,
      @NonNull TextView errorTextView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView translationRecyclerView) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.progressBar = progressBar;
    this.translationRecyclerView = translationRecyclerView;
  }

  @Override
  @NonNull
  public NestedScrollableHostBottomSheet getRoot() {
    return rootView;
  }

  @NonNull
  public static QuranReadTranslationPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's top view rather than the parent. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.quran_read_translation_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuranReadTranslationPageBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, skips the return and reaches the throw, while
    // id still holds the ID that failed.
    missingId: {
      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.translationRecyclerView;
      RecyclerView translationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (translationRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a NestedScrollableHostBottomSheet,
      // so bind suits only this layout's own root.
      return new QuranReadTranslationPageBinding((NestedScrollableHostBottomSheet) rootView, errorTextView,
          progressBar, translationRecyclerView);
    }
    // If the ProgressBar lookup returned null, id is R.id.progressBar, and its full resource name,
    // ending in id/progressBar, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
