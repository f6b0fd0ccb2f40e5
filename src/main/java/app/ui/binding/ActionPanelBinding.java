/*
 * Gives typed access to the views of a panel that is already inflated: a LinearLayout root, an
 * inner LinearLayout, a title, a bottom text and two image buttons. The only entry point is bind,
 * which finds each child by id, casts it to its declared class and passes all of them to the
 * private constructor. The class has no inflate method, so the caller must supply a view whose
 * root is a LinearLayout. Once built, the binding holds no other state and keeps returning the
 * same view objects.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private; every field is final and
 * non-null once bind returns.
 */
public final class ActionPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout actionPanelIn;

    /**
     * This is the same object as rootView, because bind fills both from the one root, so changes
     * made through either reference reach the same layout.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView bottomText;

    @NonNull
    public final ImageView btnActionLeft;

    @NonNull
    public final ImageView btnActionRight;

    @NonNull
    public final TextView title;

    private ActionPanelBinding(@NonNull LinearLayout rootView,
                               @NonNull LinearLayout actionPanelIn, @NonNull LinearLayout container,
                               @NonNull TextView bottomText, @NonNull ImageView btnActionLeft,
                               @NonNull ImageView btnActionRight, @NonNull TextView title) {
        this.rootView = rootView;
        this.actionPanelIn = actionPanelIn;
        this.container = container;
        this.bottomText = bottomText;
        this.btnActionLeft = btnActionLeft;
        this.btnActionRight = btnActionRight;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The lookups run in a fixed order, and the first id that yields null ends the search. Only
     * that id appears in the error, even if later views are missing too. A view that is found but
     * has the wrong class fails at its cast with a ClassCastException instead.
     */
    @NonNull
    public static ActionPanelBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.action_panel_in;
            LinearLayout actionPanelIn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionPanelIn == null) {
                break missingId;
            }

            id = R.id.bottom_text;
            TextView bottomText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }

            id = R.id.btn_action_left;
            ImageView btnActionLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnActionLeft == null) {
                break missingId;
            }

            id = R.id.btn_action_right;
            ImageView btnActionRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnActionRight == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The panel's root itself: callers add views to it.
            LinearLayout container = (LinearLayout) rootView;

            return new ActionPanelBinding((LinearLayout) rootView, actionPanelIn, container,
                bottomText, btnActionLeft, btnActionRight, title);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the exception
        // names the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
