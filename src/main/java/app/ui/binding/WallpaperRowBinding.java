/*
 * Binds the item_wallpaper_list layout, whose only required child is a RecyclerView. inflate
 * inflates the layout unattached, adds the root to the parent on request, and passes it to bind.
 * bind looks up the list and throws with its resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class WallpaperRowBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView listRecyclerView;

    private WallpaperRowBinding(@NonNull FrameLayout rootView,
                                  @NonNull RecyclerView listRecyclerView) {
        this.rootView = rootView;
        this.listRecyclerView = listRecyclerView;
    }

    @NonNull
    public static WallpaperRowBinding bind(@NonNull View rootView) {
        int id = R.id.listRecyclerView;
        // There is only one lookup, so the missing case throws inline instead of through a
        // labelled block.
        RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (listRecyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a FrameLayout for this cast to succeed.
        return new WallpaperRowBinding((FrameLayout) rootView, listRecyclerView);
    }

    @NonNull
    public static WallpaperRowBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_wallpaper_list, parent, false);
        if (attachToParent) {
            // parent must be non-null here, because attachToParent is the only thing checked
            // before addView.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
