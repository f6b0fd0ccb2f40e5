/*
 * Binds a ConstraintLayout holding four TextViews found under description1 through description4,
 * either by inflating R.layout.item_asmaul_husna_dua_intro or by wrapping an existing view. bind
 * looks the four ids up in order and throws a NullPointerException naming the first one it cannot
 * find.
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

public final class RendaTorDuaIntroBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView description1;

    @NonNull
    public final TextView description2;

    @NonNull
    public final TextView description3;

    @NonNull
    public final TextView description4;

    private RendaTorDuaIntroBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description1,
            @NonNull TextView description2, @NonNull TextView description3,
            @NonNull TextView description4) {
        this.rootView = rootView;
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

    @NonNull
    public static RendaTorDuaIntroBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root itself, then attaches
        // it by hand only when requested; parent must be non-null in that case.
        View root = inflater.inflate(R.layout.item_asmaul_husna_dua_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RendaTorDuaIntroBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.description1;
            TextView description1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description1 != null) {
                id = R.id.description2;
                TextView description2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (description2 != null) {
                    id = R.id.description3;
                    TextView description3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (description3 != null) {
                        id = R.id.description4;
                        TextView description4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        // If description4 is missing this if has no break: control leaves the
                        // enclosing blocks, skips every else, and falls off the end of the labeled
                        // block to the throw with id set to R.id.description4.
                        if (description4 != null) {
                            return new RendaTorDuaIntroBinding((ConstraintLayout) rootView, description1,
                                    description2, description3, description4);
                        }
                    } else {
                        // The else branches here are the break paths: this one is taken when
                        // description3 is missing, the next two for description2 and description1.
                        break missingId;
                    }
                } else {
                    break missingId;
                }
            } else {
                break missingId;
            }
        }
        // For example, a layout without description2 takes the else at that check and the message
        // ends in id/description2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
