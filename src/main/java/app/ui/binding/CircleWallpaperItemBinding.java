/*
 * Maps the views of the circle wallpaper list item layout onto typed final fields, so callers can
 * reach them without looking each one up. inflate creates the layout without attaching it, adds it
 * to the parent only on request, and then hands the root to bind. bind finds each required child
 * by id and builds the holder only when all five exist. The instance only holds references and
 * does not change after construction, so it can be kept alongside the view it was built from.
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

public final class CircleWallpaperItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView currentIcon;

    @NonNull
    public final View currentWallpaperTextView;

    @NonNull
    public final FrameLayout imageContainer;

    @NonNull
    public final View primaryButton;

    @NonNull
    public final View saveButton;

    private CircleWallpaperItemBinding(@NonNull FrameLayout rootView,
                                      @NonNull ImageView currentIcon,
                                      @NonNull View currentWallpaperTextView,
                                      @NonNull FrameLayout imageContainer,
                                      @NonNull View primaryButton, @NonNull View saveButton) {
        this.rootView = rootView;
        this.currentIcon = currentIcon;
        this.currentWallpaperTextView = currentWallpaperTextView;
        this.imageContainer = imageContainer;
        this.primaryButton = primaryButton;
        this.saveButton = saveButton;
    }

    @NonNull
    public static CircleWallpaperItemBinding bind(@NonNull View rootView) {
        // The id is stored here before each lookup, so after a break the variable still names the
        // view that was not found. For example, if currentIcon is present but
        // currentWallpaperTextView is absent, the message reports currentWallpaperTextView.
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

            // The cast requires the root view to be a FrameLayout; any other root type fails here
            // with a ClassCastException.
            return new CircleWallpaperItemBinding((FrameLayout) rootView, currentIcon,
                    currentWallpaperTextView, imageContainer, primaryButton, saveButton);
        }
        // This line is reached only through a break, and it turns the numeric id back into its
        // resource name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CircleWallpaperItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still uses parent's layout parameters, and leaves
        // attaching to the explicit addView below.
        View root = inflater.inflate(R.layout.item_wallpaper_list_item_circle, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, otherwise this call throws
            // a NullPointerException.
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
