/*
 * Gives typed access to the six required child views of the fragment_plus_features layout, whose
 * root is a FrameLayout. inflate creates the layout, optionally adds it to a parent, and passes
 * the root to bind. bind resolves the children in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. Only the three-argument inflate is provided, so
 * callers always supply a parent argument and an attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.beltero.android.sajde.R;

/** View binding for {@code R.layout.fragment_plus_features}. */
public final class FragmentPlusFeaturesBinding implements ViewBinding {
    /**
     * Root of the inflated tree; bind casts rootView to FrameLayout to fill it.
     */
    private final FrameLayout root;

    public final MaterialButton bismillahButton;

    public final ImageButton closeButton;

    public final TextView descriptionText;

    public final RecyclerView recyclerView;

    public final NestedScrollView scrollView;

    public final TextView titleText;

    private FragmentPlusFeaturesBinding(
            FrameLayout root,
            MaterialButton bismillahButton,
            ImageButton closeButton,
            TextView descriptionText,
            RecyclerView recyclerView,
            NestedScrollView scrollView,
            TextView titleText) {
        this.root = root;
        this.bismillahButton = bismillahButton;
        this.closeButton = closeButton;
        this.descriptionText = descriptionText;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.titleText = titleText;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FragmentPlusFeaturesBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, if given, is used only for layout params here. Attaching is done by hand so
        // that the value returned is the new root, not the parent. A null parent with
        // attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.fragment_plus_features, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of the lookups decides which id is reported when several are missing: only the
     * first absent one in this sequence reaches the exception.
     */
    public static FragmentPlusFeaturesBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.bismillahButton;
            MaterialButton bismillahButton = ViewBindings.findChildViewById(rootView, id);
            if (bismillahButton == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.description_text;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // This id constant is read from a library's R class rather than the app's.
            // findChildViewById compares plain int values, so the lookup succeeds only when this
            // integer matches the id the layout gives its scroll view.
            id = com.onesignal.R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast happens after all six lookups; a root that is not a FrameLayout raises
            // ClassCastException here.
            return new FragmentPlusFeaturesBinding((FrameLayout) rootView,
                    bismillahButton,
                    closeButton,
                    descriptionText,
                    recyclerView,
                    scrollView,
                    titleText);
        }
        // Reached only through a break, when id holds the resource id of the missing view.
        // getResourceName turns it into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
