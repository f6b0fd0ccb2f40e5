/*
 * Binds the seven child views of the item_dhikr_dashboard_recent_dhikr layout, whose root is a
 * ConstraintLayout, to typed fields. inflate builds the item, using the given parent for layout
 * params, and hands the root to bind. bind resolves the children by id in a fixed order and either
 * builds the binding or throws, naming the first absent id. The fields are final and fixed at
 * construction, so each inflated item needs its own binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.dhikr.ui.view.CircularProgressTextLayout;

/** View binding for {@code R.layout.item_dhikr_dashboard_recent_dhikr}. */
public final class ItemDhikrDashboardRecentDhikrBinding implements ViewBinding {
    /**
     * Returned by getRoot; filled from rootView cast to ConstraintLayout in bind.
     */
    private final ConstraintLayout root;

    /**
     * Declared only as View, so any view class placed under this id satisfies the lookup; for this
     * field only a missing id can make bind fail.
     */
    public final View backgroundView;

    public final ImageView chevronView;

    public final TextView countTextView;

    public final TextView headerTextView;

    /**
     * CircularProgressTextLayout is an app view class. The typed local in bind forces a cast, so a
     * different class under this id fails with ClassCastException rather than the missing-view
     * message.
     */
    public final CircularProgressTextLayout progressView;

    public final TextView timeTextView;

    public final TextView titleTextView;

    private ItemDhikrDashboardRecentDhikrBinding(
            ConstraintLayout root,
            View backgroundView,
            ImageView chevronView,
            TextView countTextView,
            TextView headerTextView,
            CircularProgressTextLayout progressView,
            TextView timeTextView,
            TextView titleTextView) {
        this.root = root;
        this.backgroundView = backgroundView;
        this.chevronView = chevronView;
        this.countTextView = countTextView;
        this.headerTextView = headerTextView;
        this.progressView = progressView;
        this.timeTextView = timeTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * attachToParent must be false when parent is null, or addView throws. With a parent and
     * false, the parent only supplies layout params and the view is returned unattached.
     */
    public static ItemDhikrDashboardRecentDhikrBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_dhikr_dashboard_recent_dhikr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is stored in id before its lookup, so after a break the variable names the view that
     * could not be found. With two views missing, only the earlier one in this order is reported.
     */
    public static ItemDhikrDashboardRecentDhikrBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.backgroundView;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.chevronView;
            ImageView chevronView = ViewBindings.findChildViewById(rootView, id);
            if (chevronView == null) {
                break missingId;
            }

            id = R.id.countTextView;
            TextView countTextView = ViewBindings.findChildViewById(rootView, id);
            if (countTextView == null) {
                break missingId;
            }

            id = R.id.headerTextView;
            TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
            if (headerTextView == null) {
                break missingId;
            }

            id = R.id.progressView;
            CircularProgressTextLayout progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.timeTextView;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // rootView is cast only here, after the seven lookups; a root that is not a
            // ConstraintLayout throws ClassCastException.
            return new ItemDhikrDashboardRecentDhikrBinding((ConstraintLayout) rootView,
                    backgroundView,
                    chevronView,
                    countTextView,
                    headerTextView,
                    progressView,
                    timeTextView,
                    titleTextView);
        }
        // Produces a message such as "Missing required view with ID:
        // com.beltero.android.sajde:id/progressView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
