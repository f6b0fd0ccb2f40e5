/*
 * Binds the views of the item_dhikr_content_item layout into typed final fields. inflate inflates
 * the layout without attaching, optionally adds it to the parent and passes the root to bind. bind
 * resolves the five required children by resource ID in a fixed order, including one ID taken from
 * the com.onesignal R class, and throws a NullPointerException naming the first child it cannot
 * find. The root must be a ScrollView, since bind casts it to that type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltero.android.sajde.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A collection of view references for a {@link ScrollView}. Call
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} to create an instance of this view holder.
 */
public final class DhikrContentItemBinding implements ViewBinding {
  /**
   * The layout root, kept private and returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView arabicText;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView transcriptionText;

  @NonNull
  public final TextView translationText;

  /**
   * Private, so each instance is produced by bind with all references already checked.
   */
  private DhikrContentItemBinding(@NonNull ScrollView rootView, @NonNull TextView arabicText,
      @NonNull LinearLayout linearLayout, @NonNull TextView title,
      @NonNull TextView transcriptionText, @NonNull TextView translationText) {
    this.rootView = rootView;
    this.arabicText = arabicText;
    this.linearLayout = linearLayout;
    this.title = title;
    this.transcriptionText = transcriptionText;
    this.translationText = translationText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DhikrContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the result is the layout root itself, which bind expects; attachment,
    // if requested, happens next.
    View root = inflater.inflate(R.layout.item_dhikr_content_item, parent, false);
    if (attachToParent) {
      // attachToParent true is only valid with a non-null parent, which is used here without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DhikrContentItemBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the resource that could not be found.
    int id;
    // Breaking out of this labeled block skips construction and reaches the error path with id
    // still set to the lookup that failed.
    missingId: {
      // Lookups happen in this order, so the first missing child in the sequence is the one
      // reported.
      id = R.id.arabic_text;
      TextView arabicText = ViewBindings.findChildViewById(rootView, id);
      if (arabicText == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // This lookup uses the id named title from com.onesignal.R rather than the app's own R, so
      // the layout's title view must carry that resource ID.
      id = com.onesignal.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transcription_text;
      TextView transcriptionText = ViewBindings.findChildViewById(rootView, id);
      if (transcriptionText == null) {
        break missingId;
      }

      id = R.id.translation_text;
      TextView translationText = ViewBindings.findChildViewById(rootView, id);
      if (translationText == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; another root type throws ClassCastException here.
      return new DhikrContentItemBinding((ScrollView) rootView, arabicText, linearLayout, title,
          transcriptionText, translationText);
    }
    // Resolves the numeric ID to its full resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
