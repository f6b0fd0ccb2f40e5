/*
 * Inflates or binds a FrameScreenLayout that holds a RecyclerView and an empty-state LinearLayout
 * with an icon and a text, laid out like QuranBookmarksBinding. inflate builds the tree from
 * R.layout.quran_fragment_favorites and always routes through bind. bind resolves the four
 * children by id and casts each one. The binding keeps only these final references and the root.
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

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.views.FrameScreenLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuranFavoritesBinding implements ViewBinding {
    @NonNull
    private final FrameScreenLayout rootView;

    @NonNull
    public final TextView noFavoritesTextView;

    @NonNull
    public final ImageView noIconImageView;

    @NonNull
    public final LinearLayout quranDrawerFavoritesListEmpty;

    @NonNull
    public final RecyclerView recyclerView;

    private QuranFavoritesBinding(@NonNull FrameScreenLayout rootView,
                                  @NonNull TextView noFavoritesTextView,
                                  @NonNull ImageView noIconImageView,
                                  @NonNull LinearLayout quranDrawerFavoritesListEmpty,
                                  @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.noFavoritesTextView = noFavoritesTextView;
        this.noIconImageView = noIconImageView;
        this.quranDrawerFavoritesListEmpty = quranDrawerFavoritesListEmpty;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameScreenLayout getRoot() {
        return rootView;
    }

    /**
     * Attaching is split from inflating: the inflater never attaches, so the parent is used only
     * for layout params, and addView runs only when attachToParent is true, which needs a non-null
     * parent.
     */
    @NonNull
    public static QuranFavoritesBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quran_fragment_favorites, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuranFavoritesBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The first id whose lookup returns null stops the block. For example, if only
        // recyclerView is missing, the three earlier views are found and the error names
        // recyclerView.
        missingId: {
            id = R.id.noFavoritesTextView;
            TextView noFavoritesTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noFavoritesTextView == null) {
                break missingId;
            }

            // R.id.noIconImageView and R.id.recyclerView are also used by QuranBookmarksBinding.
            // Each lookup only searches the given root, so the shared ids don't clash between the
            // two screens.
            id = R.id.noIconImageView;
            ImageView noIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (noIconImageView == null) {
                break missingId;
            }

            id = R.id.quran_drawer_favorites_list_empty;
            LinearLayout quranDrawerFavoritesListEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (quranDrawerFavoritesListEmpty == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root has to be a FrameScreenLayout, or this cast throws a ClassCastException.
            return new QuranFavoritesBinding((FrameScreenLayout) rootView, noFavoritesTextView,
                noIconImageView, quranDrawerFavoritesListEmpty, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
