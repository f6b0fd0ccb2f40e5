/*
 * Wraps the quran_books layout in an object whose fields point at its retry button, error panel,
 * message text, progress bar, list and a nested ActionPanelBinding. Callers get an instance from
 * inflate, which inflates and then calls bind, or from bind on a view they already hold. bind
 * looks up each child once and throws a NullPointerException naming the first absent id, so a
 * returned instance never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GalroTorBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot; it is the view passed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final Button btnRetry;

    public final LinearLayout errorLayout;

    /**
     * Not a plain view but a second binding built over the view with id include, so that panel's
     * children are reached through its own fields.
     */
    public final ActionPanelBinding includeLayout;

    public final TextView message;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    private GalroTorBinding(ConstraintLayout rootView, Button btnRetry,
            LinearLayout errorLayout, ActionPanelBinding includeLayout,
            TextView message, ProgressBar progressBar,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.errorLayout = errorLayout;
        this.includeLayout = includeLayout;
        this.message = message;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static GalroTorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated detached (false), so parent only supplies layout params, and
     * it is added by hand only when attachToParent is true; in that case a null parent throws at
     * addView.
     */
    public static GalroTorBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.quran_books, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalroTorBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id just
        // tried, so the code after the block reports the first view found missing.
        missingId: {
            id = R.id.btnRetry;
            Button btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.errorLayout;
            LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.include;
            View includeLayout = ViewBindings.findChildViewById(rootView, id);
            if (includeLayout == null) {
                break missingId;
            }
            ActionPanelBinding binding_includeLayout = ActionPanelBinding.bind(includeLayout);

            // This id constant comes from the com.onesignal R class, not the app's own R, so the
            // message view is matched by that value.
            id = com.onesignal.R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new GalroTorBinding((ConstraintLayout) rootView, btnRetry, errorLayout,
                    binding_includeLayout, message, progressBar, recyclerView);
        }
        // getResourceName turns the numeric id into a readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
