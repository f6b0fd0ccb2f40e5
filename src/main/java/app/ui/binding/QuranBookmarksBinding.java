/*
 * Inflates or binds a FrameScreenLayout that holds a RecyclerView and an empty-state LinearLayout
 * with an icon and a text. inflate creates the tree from R.layout.quran_fragment_bookmarks, adds
 * it to the parent if asked, and always finishes through bind. bind finds the four children by id
 * and casts them before it calls the private constructor. Callers then read the views from the
 * final fields, and getRoot returns the root.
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

public final class QuranBookmarksBinding implements ViewBinding {
    @NonNull
    private final FrameScreenLayout rootView;

    @NonNull
    public final TextView noBookmarksTextView;

    @NonNull
    public final ImageView noIconImageView;

    @NonNull
    public final LinearLayout quranDrawerBookmarkListEmpty;

    @NonNull
    public final RecyclerView recyclerView;

    private QuranBookmarksBinding(@NonNull FrameScreenLayout rootView,
                                  @NonNull TextView noBookmarksTextView,
                                  @NonNull ImageView noIconImageView,
                                  @NonNull LinearLayout quranDrawerBookmarkListEmpty,
                                  @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.noBookmarksTextView = noBookmarksTextView;
        this.noIconImageView = noIconImageView;
        this.quranDrawerBookmarkListEmpty = quranDrawerBookmarkListEmpty;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameScreenLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is given false for attaching, so a non-null parent only provides layout params,
     * and addView attaches explicitly when asked. A true flag with a null parent throws at
     * addView.
     */
    @NonNull
    public static QuranBookmarksBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quran_fragment_bookmarks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuranBookmarksBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The four lookups run in order, and the first one that returns null decides the id named
        // in the exception.
        missingId: {
            id = R.id.noBookmarksTextView;
            TextView noBookmarksTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noBookmarksTextView == null) {
                break missingId;
            }

            id = R.id.noIconImageView;
            ImageView noIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (noIconImageView == null) {
                break missingId;
            }

            id = R.id.quran_drawer_bookmark_list_empty;
            LinearLayout quranDrawerBookmarkListEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (quranDrawerBookmarkListEmpty == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast to the app's FrameScreenLayout, so a layout whose root is another
            // class fails here.
            return new QuranBookmarksBinding((FrameScreenLayout) rootView, noBookmarksTextView,
                noIconImageView, quranDrawerBookmarkListEmpty, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
