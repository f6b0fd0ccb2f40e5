/*
 * Binds the quran_read_page layout, a ScrollView root with seven required descendant views.
 * inflate builds the tree detached, optionally attaches it, and calls bind. bind resolves the ids
 * in order and throws on the first absent one. Unlike the other lookups, the scrollView field is
 * not looked up but is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.quran.views.AdjustableImageView;

public final class QuranReadPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton bookmarkButton;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final TextView juzTextView;

  @NonNull
  public final AdjustableImageView pageImageView;

  @NonNull
  public final Button pageNumberButton;

  /**
   * The same object as rootView; both refer to the layout root.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * A Button despite the TextView suffix; the lookup casts to Button, so the layout view under
   * this id has to be a Button or subclass.
   */
  @NonNull
  public final Button surahNameTextView;

  @NonNull
  public final ImageButton translationButton;

  private QuranReadPageBinding(@NonNull ScrollView rootView, @NonNull ImageButton bookmarkButton,
      @NonNull TextView errorTextView, @NonNull TextView juzTextView, @NonNull AdjustableImageView pageImageView,
      @NonNull Button pageNumberButton, @NonNull ScrollView scrollView,
      @NonNull Button surahNameTextView, @NonNull ImageButton translationButton) {
    this.rootView = rootView;
    this.bookmarkButton = bookmarkButton;
    this.errorTextView = errorTextView;
    this.juzTextView = juzTextView;
    this.pageImageView = pageImageView;
    this.pageNumberButton = pageNumberButton;
    this.scrollView = scrollView;
    this.surahNameTextView = surahNameTextView;
    this.translationButton = translationButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuranReadPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the ScrollView root that bind casts; the parent only supplies
    // layout params unless attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.quran_read_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuranReadPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each search, so a break leaves it naming the earliest absent view in this
    // order.
    missingId: {
      id = R.id.bookmarkButton;
      ImageButton bookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.juzTextView;
      TextView juzTextView = ViewBindings.findChildViewById(rootView, id);
      if (juzTextView == null) {
        break missingId;
      }

      id = R.id.pageImageView;
      AdjustableImageView pageImageView = ViewBindings.findChildViewById(rootView, id);
      if (pageImageView == null) {
        break missingId;
      }

      id = R.id.pageNumberButton;
      Button pageNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberButton == null) {
        break missingId;
      }

      // findChildViewById only searches below the root, so the root scroll view is taken by cast.
      // This cast runs before the last two lookups, so a root that is not a ScrollView throws
      // ClassCastException even if surahNameTextView is also absent.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.surahNameTextView;
      Button surahNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (surahNameTextView == null) {
        break missingId;
      }

      id = R.id.translationButton;
      ImageButton translationButton = ViewBindings.findChildViewById(rootView, id);
      if (translationButton == null) {
        break missingId;
      }

      // rootView and scrollView are passed as the same object.
      return new QuranReadPageBinding((ScrollView) rootView, bookmarkButton, errorTextView, juzTextView,
          pageImageView, pageNumberButton, scrollView, surahNameTextView, translationButton);
    }
    // Reached only by a break; the resource name of the last assigned id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
