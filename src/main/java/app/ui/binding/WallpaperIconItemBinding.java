/*
 * Binds a ConstraintLayout item and holds, in final fields, a title, two check images, a view
 * named line and a Barrier. There is no inflate method, so the caller inflates the layout and
 * passes its root to bind. bind checks the five ids in order and builds the holder only if all of
 * them are present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class WallpaperIconItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Barrier iconBarrier;

    @NonNull
    public final View line;

    @NonNull
    public final ImageView selectedCheckBox;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView verifiedCheckBox;

    private WallpaperIconItemBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull Barrier iconBarrier, @NonNull View line,
                                    @NonNull ImageView selectedCheckBox, @NonNull TextView title,
                                    @NonNull ImageView verifiedCheckBox) {
        this.rootView = rootView;
        this.iconBarrier = iconBarrier;
        this.line = line;
        this.selectedCheckBox = selectedCheckBox;
        this.title = title;
        this.verifiedCheckBox = verifiedCheckBox;
    }

    @NonNull
    public static WallpaperIconItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // A Barrier is a ConstraintLayout helper rather than a visible view, but it is still
            // found by id and required like the others.
            id = R.id.iconBarrier;
            Barrier iconBarrier = ViewBindings.findChildViewById(rootView, id);
            if (iconBarrier == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.selectedCheckBox;
            ImageView selectedCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (selectedCheckBox == null) {
                break missingId;
            }

            // This id comes from com.onesignal.R, while every other id here comes from the app's R
            // class.
            id = com.onesignal.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.verifiedCheckBox;
            ImageView verifiedCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (verifiedCheckBox == null) {
                break missingId;
            }

            // The cast requires the root passed in to be a ConstraintLayout.
            return new WallpaperIconItemBinding((ConstraintLayout) rootView, iconBarrier, line,
                    selectedCheckBox, title, verifiedCheckBox);
        }
        // Reached only after a break, with id naming the first view that was not found. For
        // example, it names R.id.selectedCheckBox when iconBarrier and line exist but
        // selectedCheckBox does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
