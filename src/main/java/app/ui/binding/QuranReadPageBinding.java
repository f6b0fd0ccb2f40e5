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

/**
 * Views of quran_read_page. The root is itself a ScrollView, exposed both as getRoot() and as the
 * scrollView field.
 */
public final class QuranReadPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton bookmarkButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView juzText;

  @NonNull
  public final AdjustableImageView pageImage;

  @NonNull
  public final Button pageNumberButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button surahNameButton;

  @NonNull
  public final ImageButton translationButton;

  private QuranReadPageBinding(@NonNull ScrollView rootView, @NonNull ImageButton bookmarkButton,
      @NonNull TextView errorText, @NonNull TextView juzText, @NonNull AdjustableImageView pageImage,
      @NonNull Button pageNumberButton, @NonNull ScrollView scrollView,
      @NonNull Button surahNameButton, @NonNull ImageButton translationButton) {
    this.rootView = rootView;
    this.bookmarkButton = bookmarkButton;
    this.errorText = errorText;
    this.juzText = juzText;
    this.pageImage = pageImage;
    this.pageNumberButton = pageNumberButton;
    this.scrollView = scrollView;
    this.surahNameButton = surahNameButton;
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
    // Inflated without attaching so the parent's LayoutParams apply. If attachToParent is true,
    // parent must be non-null.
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
    // id is set before each lookup so that a break leaves it naming the first missing view.
    missingId: {
      id = R.id.bookmarkButton;
      ImageButton bookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.juzTextView;
      TextView juzText = ViewBindings.findChildViewById(rootView, id);
      if (juzText == null) {
        break missingId;
      }

      id = R.id.pageImageView;
      AdjustableImageView pageImage = ViewBindings.findChildViewById(rootView, id);
      if (pageImage == null) {
        break missingId;
      }

      id = R.id.pageNumberButton;
      Button pageNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberButton == null) {
        break missingId;
      }

      // Not looked up, because findChildViewById skips the root and the scroll view is the root,
      // so it is cast directly. A root of another type throws ClassCastException here, before the
      // later ids are checked.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.surahNameTextView;
      Button surahNameButton = ViewBindings.findChildViewById(rootView, id);
      if (surahNameButton == null) {
        break missingId;
      }

      id = R.id.translationButton;
      ImageButton translationButton = ViewBindings.findChildViewById(rootView, id);
      if (translationButton == null) {
        break missingId;
      }

      // rootView and scrollView end up as the same object.
      return new QuranReadPageBinding((ScrollView) rootView, bookmarkButton, errorText, juzText,
          pageImage, pageNumberButton, scrollView, surahNameButton, translationButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
