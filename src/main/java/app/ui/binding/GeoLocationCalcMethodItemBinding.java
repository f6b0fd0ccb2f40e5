/*
 * bind looks up four required children of a row view in a fixed order and returns a binding that
 * holds them, with the root cast to ConstraintLayout. There is no inflate method, so the caller
 * supplies an already inflated view. The first absent id stops the lookups and is reported by
 * resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the row of geo_location_calc_method_item: divider line, title and the selected and
 * verified icons.
 */
public final class GeoLocationCalcMethodItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View line;

    @NonNull
    public final ImageView selectedCheckBox;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView verifiedCheckBox;

    private GeoLocationCalcMethodItemBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
                                             @NonNull ImageView selectedCheckBox,
                                             @NonNull TextView title,
                                             @NonNull ImageView verifiedCheckBox) {
        this.rootView = rootView;
        this.line = line;
        this.selectedCheckBox = selectedCheckBox;
        this.title = title;
        this.verifiedCheckBox = verifiedCheckBox;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GeoLocationCalcMethodItemBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break skips the return and reaches the throw
        // with id naming the first absent view, and later views go unchecked.
        missingId: {
            id = R.id.line;
            // The divider is kept as a plain View, so a view of any class with this id passes.
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.selectedCheckBox;
            // A child with this id but another class fails the cast with ClassCastException
            // instead of the missing-view error.
            ImageView selectedCheckBox = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (selectedCheckBox == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.verifiedCheckBox;
            ImageView verifiedCheckBox = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (verifiedCheckBox == null) {
                break missingId;
            }

            // The root is cast only after all four children are found, and a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new GeoLocationCalcMethodItemBinding((ConstraintLayout) rootView, line,
                selectedCheckBox, title, verifiedCheckBox);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
