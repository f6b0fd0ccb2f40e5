/*
 * Binds quran_fragment_notes, whose FrameScreenLayout root holds a RecyclerView, a LinearLayout,
 * an ImageView and a TextView, each found by id. bind requires all four views and callers reach
 * them through the final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.views.FrameScreenLayout;

/** View binding for quran_fragment_notes.xml. */
public final class NotesFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameScreenLayout rootView;

  @NonNull
  public final ImageView noIconImageView;

  @NonNull
  public final TextView noNotesTextView;

  /**
   * The field name differs from its layout id, quran_drawer_notes_list_empty, so searching the XML
   * for emptyView finds nothing; renaming that id means changing the lookup in bind.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  private NotesFragmentBinding(@NonNull FrameScreenLayout rootView,
      @NonNull ImageView noIconImageView, @NonNull TextView noNotesTextView,
      @NonNull LinearLayout emptyView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.noIconImageView = noIconImageView;
    this.noNotesTextView = noNotesTextView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameScreenLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added with parent.addView
    // after being inflated unattached.
    View root = inflater.inflate(R.layout.quran_fragment_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // Lookups go noIconImageView, noNotesTextView, the list-empty layout, then recyclerView. For
    // example, if only recyclerView is missing, the first three succeed and the error names the
    // recyclerView id.
    missingId: {
      id = R.id.noIconImageView;
      ImageView noIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (noIconImageView == null) {
        break missingId;
      }

      id = R.id.noNotesTextView;
      TextView noNotesTextView = ViewBindings.findChildViewById(rootView, id);
      if (noNotesTextView == null) {
        break missingId;
      }

      id = R.id.quran_drawer_notes_list_empty;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting to FrameScreenLayout throws ClassCastException when the layout root is another
      // type.
      return new NotesFragmentBinding((FrameScreenLayout) rootView, noIconImageView, noNotesTextView,
          emptyView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
