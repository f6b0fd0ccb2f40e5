/*
 * Wraps one sound_item row, rooted at a ConstraintLayout, in five typed views: a Barrier, check
 * box and plus-icon ImageViews, and summary and title TextViews. inflate builds the row detached
 * and passes its root to bind. bind looks up each id in a fixed order and either returns a binding
 * with all five set or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class SoundItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier;

    /**
     * checkBox is an ImageView, not a CheckBox, so any checked state must be shown by changing its
     * image.
     */
    @NonNull
    public final ImageView checkBox;

    @NonNull
    public final ImageView plusIcon;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView title;

    private SoundItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
            @NonNull ImageView checkBox, @NonNull ImageView plusIcon, @NonNull TextView summary,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.checkBox = checkBox;
        this.plusIcon = plusIcon;
        this.summary = summary;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SoundItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the row's ConstraintLayout root that bind
        // casts. A list parent still provides layout params.
        View root = inflater.inflate(R.layout.sound_item, parent, false);
        // A true attachToParent requires parent to be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SoundItemBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            // A Barrier is a ConstraintLayout helper, but it is still a View with an id. It is
            // found and cast the same way as the visible children.
            id = R.id.barrier;
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.checkBox;
            ImageView checkBox = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.plusIcon;
            ImageView plusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (plusIcon == null) {
                break missingId;
            }

            id = R.id.summary;
            TextView summary = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            // The title id comes from com.onesignal.R, not the app's R. The lookup compares only
            // its integer value against each descendant's id.
            id = com.onesignal.R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The row's root must be a ConstraintLayout for this cast to succeed.
            return new SoundItemBinding((ConstraintLayout) rootView, barrier, checkBox, plusIcon,
                    summary, title);
        }
        // For example, if the barrier and checkBox are found but plusIcon is not, id is
        // R.id.plusIcon and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
