/*
 * Wraps the views of the activity_compass layout so callers reach them as typed fields instead of
 * repeated view lookups. The inflate overloads create the layout and hand the new root to bind.
 * bind looks up each required child by id and stops at the first one it cannot find, throwing with
 * that id's resource name. When every view is found it passes them all to the private constructor.
 * The fields are final and set once, so a binding stays tied to the single view tree it was built
 * from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.geo.Kaaba;
import com.beltero.android.sajde.geo.Rosetta;
import com.beltero.android.sajde.geo.WhiteCircle;

/** View binding for {@code R.layout.activity_compass}. */
public final class ActivityCompassBinding implements ViewBinding {
    /**
     * The inflated top-level view, returned by getRoot; its type is FrameLayout because bind casts
     * rootView to that class when it builds the binding.
     */
    private final FrameLayout root;

    public final ImageView calibrationView;

    public final ImageButton closeButton;

    public final TextView degreeText;

    public final ImageButton infoButton;

    /**
     * Kaaba, Rosetta and WhiteCircle are the app's own view classes. findChildViewById is generic,
     * so the typed local in bind forces the cast: a view of another class under this id throws
     * ClassCastException at that assignment instead of producing a missing-view error.
     */
    public final Kaaba kaabaSign;

    public final Button liveButton;

    public final ImageButton mapButton;

    public final TextView messageText;

    public final ProgressBar progressBar;

    public final Rosetta rosetta;

    public final WhiteCircle whiteCircle;

    /**
     * Only bind calls this, and only after all eleven lookups have succeeded, so none of these
     * arguments is null.
     */
    private ActivityCompassBinding(
            FrameLayout root,
            ImageView calibrationView,
            ImageButton closeButton,
            TextView degreeText,
            ImageButton infoButton,
            Kaaba kaabaSign,
            Button liveButton,
            ImageButton mapButton,
            TextView messageText,
            ProgressBar progressBar,
            Rosetta rosetta,
            WhiteCircle whiteCircle) {
        this.root = root;
        this.calibrationView = calibrationView;
        this.closeButton = closeButton;
        this.degreeText = degreeText;
        this.infoButton = infoButton;
        this.kaabaSign = kaabaSign;
        this.liveButton = liveButton;
        this.mapButton = mapButton;
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.rosetta = rosetta;
        this.whiteCircle = whiteCircle;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root's layout parameters are not resolved against any container and
     * nothing is attached; the result is the freshly inflated FrameLayout.
     */
    public static ActivityCompassBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCompassBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when a parent is given. The parent still supplies
        // layout params, but inflate then returns the new root rather than the parent, which is
        // what bind needs. If attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_compass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView is a FrameLayout whose descendants carry every listed id.
     * findChildViewById searches rootView's children and their subtrees, never rootView itself. id
     * is reassigned before each lookup so that, after a break, it still holds the id of the view
     * that was missing.
     */
    public static ActivityCompassBinding bind(View rootView) {
        int id;
        // The labelled block lets any failed lookup jump straight to the error code after it. The
        // label and the later String variable can share a name because Java keeps labels in a
        // separate namespace.
        missingId:
        {
            id = R.id.calibrationView;
            ImageView calibrationView = ViewBindings.findChildViewById(rootView, id);
            if (calibrationView == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.degreeText;
            TextView degreeText = ViewBindings.findChildViewById(rootView, id);
            if (degreeText == null) {
                break missingId;
            }

            id = R.id.infoButton;
            ImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = R.id.kaabaSign;
            Kaaba kaabaSign = ViewBindings.findChildViewById(rootView, id);
            if (kaabaSign == null) {
                break missingId;
            }

            id = R.id.liveButton;
            Button liveButton = ViewBindings.findChildViewById(rootView, id);
            if (liveButton == null) {
                break missingId;
            }

            id = R.id.mapButton;
            ImageButton mapButton = ViewBindings.findChildViewById(rootView, id);
            if (mapButton == null) {
                break missingId;
            }

            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rosetta;
            Rosetta rosetta = ViewBindings.findChildViewById(rootView, id);
            if (rosetta == null) {
                break missingId;
            }

            id = R.id.whiteCircle;
            WhiteCircle whiteCircle = ViewBindings.findChildViewById(rootView, id);
            if (whiteCircle == null) {
                break missingId;
            }

            // The cast runs only after every lookup passes, so a root of the wrong class throws
            // ClassCastException rather than the missing-view message.
            return new ActivityCompassBinding(
                    (FrameLayout) rootView,
                    calibrationView,
                    closeButton,
                    degreeText,
                    infoButton,
                    kaabaSign,
                    liveButton,
                    mapButton,
                    messageText,
                    progressBar,
                    rosetta,
                    whiteCircle);
        }
        // Builds a message such as "Missing required view with ID:
        // com.beltero.android.sajde:id/rosetta" from the last assigned id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never holds a partly filled binding.
        // getResourceName throws Resources.NotFoundException if the id has no resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
