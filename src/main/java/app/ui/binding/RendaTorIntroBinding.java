/*
 * Inflates or binds a ConstraintLayout from R.layout.item_asmaul_husna_intro that holds two close
 * image buttons and four description TextViews. inflate builds the tree, adds it to a parent when
 * asked and returns whatever bind produces. bind checks the six children in order and throws on
 * the first one that is absent. After that, the binding only holds final references to the root
 * and those six views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RendaTorIntroBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    /**
     * The field name differs from its id: this button is found through R.id.close_button0, not
     * through a name derived from the field.
     */
    @NonNull
    public final ImageButton closeButtonSecondary;

    @NonNull
    public final TextView description1;

    @NonNull
    public final TextView description2;

    @NonNull
    public final TextView description3;

    @NonNull
    public final TextView description4;

    private RendaTorIntroBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ImageButton closeButton,
                                    @NonNull ImageButton closeButtonSecondary,
                                    @NonNull TextView description1, @NonNull TextView description2,
                                    @NonNull TextView description3, @NonNull TextView description4) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.closeButtonSecondary = closeButtonSecondary;
        this.description1 = description1;
        this.description2 = description2;
        this.description3 = description3;
        this.description4 = description4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Because the inflater always gets false, attaching happens only through the addView call, and
     * only when attachToParent is true. In that case parent must not be null.
     */
    @NonNull
    public static RendaTorIntroBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_asmaul_husna_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RendaTorIntroBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The lookups go close_button, close_button0, then description1 to description4. The first
        // one that returns null is the one reported.
        missingId: {
            // DhikrBinding looks up the same R.id.close_button. Each bind only searches its own
            // root, so the two screens can share the id.
            id = R.id.close_button;
            ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.close_button0;
            ImageButton closeButtonSecondary = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (closeButtonSecondary == null) {
                break missingId;
            }

            id = R.id.description1;
            TextView description1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description1 == null) {
                break missingId;
            }

            id = R.id.description2;
            TextView description2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description2 == null) {
                break missingId;
            }

            id = R.id.description3;
            TextView description3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description3 == null) {
                break missingId;
            }

            id = R.id.description4;
            TextView description4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description4 == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws after all six children have
            // been found.
            return new RendaTorIntroBinding((ConstraintLayout) rootView, closeButton,
                closeButtonSecondary, description1, description2, description3, description4);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
