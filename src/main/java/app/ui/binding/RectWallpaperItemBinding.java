/*
 * Maps the rectangular wallpaper list item layout onto typed fields: the same set as the circle
 * item plus a plusIcon image. inflate builds the item unattached, adds it to the parent only on
 * request, and passes it to bind. bind checks the six required child ids in a fixed order and
 * constructs the holder only if every lookup succeeds. The fields are final and set once, so the
 * holder points at the views that were found during bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class RectWallpaperItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView currentIcon;

    @NonNull
    public final View currentWallpaperTextView;

    @NonNull
    public final FrameLayout imageContainer;

    @NonNull
    public final ImageView plusIcon;

    @NonNull
    public final View primaryButton;

    @NonNull
    public final View saveButton;

    private RectWallpaperItemBinding(@NonNull FrameLayout rootView,
                                    @NonNull ImageView currentIcon,
                                    @NonNull View currentWallpaperTextView,
                                    @NonNull FrameLayout imageContainer,
                                    @NonNull ImageView plusIcon, @NonNull View primaryButton,
                                    @NonNull View saveButton) {
        this.rootView = rootView;
        this.currentIcon = currentIcon;
        this.currentWallpaperTextView = currentWallpaperTextView;
        this.imageContainer = imageContainer;
        this.plusIcon = plusIcon;
        this.primaryButton = primaryButton;
        this.saveButton = saveButton;
    }

    @NonNull
    public static RectWallpaperItemBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup, so a break leaves it at the first absent view. With
        // six lookups the error therefore names exactly one of them; for example, it names
        // R.id.plusIcon when the first three views are found and plusIcon is not.
        int id;
        missingId: {
            id = R.id.currentIcon;
            ImageView currentIcon = ViewBindings.findChildViewById(rootView, id);
            if (currentIcon == null) {
                break missingId;
            }

            id = R.id.currentWallpaperTextView;
            View currentWallpaperTextView = ViewBindings.findChildViewById(rootView, id);
            if (currentWallpaperTextView == null) {
                break missingId;
            }

            id = R.id.imageContainer;
            FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            // plusIcon is the one view this item has beyond the circle item. It is checked after
            // imageContainer and before primaryButton.
            id = R.id.plusIcon;
            ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
            if (plusIcon == null) {
                break missingId;
            }

            id = R.id.primaryButton;
            View primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.saveButton;
            View saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // The arguments must follow the constructor's parameter order, in which plusIcon sits
            // between imageContainer and primaryButton.
            return new RectWallpaperItemBinding((FrameLayout) rootView, currentIcon,
                    currentWallpaperTextView, imageContainer, plusIcon, primaryButton, saveButton);
        }
        // This line is reachable only through a break, so id always names a view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RectWallpaperItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the parent must be non-null, since addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.item_wallpaper_list_item_rect, parent, false);
        if (attachToParent) {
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
