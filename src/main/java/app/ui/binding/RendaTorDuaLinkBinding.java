/*
 * Inflates or binds a small ConstraintLayout row from R.layout.item_asmaul_husna_dua_link that
 * holds two TextViews, localizedName and number. inflate creates the row, optionally adds it to
 * the parent and then calls bind. bind finds both texts by id and builds the binding. The binding
 * only returns them as final fields and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RendaTorDuaLinkBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView localizedName;

    @NonNull
    public final TextView number;

    private RendaTorDuaLinkBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull TextView localizedName, @NonNull TextView number) {
        this.rootView = rootView;
        this.localizedName = localizedName;
        this.number = number;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater never attaches, so the parent only shapes the root's layout params. A true
     * attachToParent then adds the row with addView, which requires a non-null parent.
     */
    @NonNull
    public static RendaTorDuaLinkBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_asmaul_husna_dua_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RendaTorDuaLinkBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // localized_name is checked before number, so when both are missing the error names
        // localized_name.
        missingId: {
            id = R.id.localized_name;
            TextView localizedName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (localizedName == null) {
                break missingId;
            }

            id = R.id.number;
            TextView number = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (number == null) {
                break missingId;
            }

            // The row's root must be a ConstraintLayout for this cast to succeed.
            return new RendaTorDuaLinkBinding((ConstraintLayout) rootView, localizedName,
                number);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
