/*
 * Inflates or binds a ConstraintLayout from R.layout.fragment_asmaul_husna_share_print that holds
 * an arabic text, a localized name and meaning, two image views and a logo image. There are two
 * inflate overloads: the one-argument form forwards to the three-argument form with no parent, and
 * that form always ends in bind. bind resolves the six children by id and casts each to its
 * declared class before constructing the binding. The object then only returns those views and the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RendaTorSharePrintBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView arabicText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageViewShadow;

    @NonNull
    public final TextView localizedMeaning;

    @NonNull
    public final TextView localizedName;

    @NonNull
    public final ImageView cytedorLogo;

    private RendaTorSharePrintBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull TextView arabicText, @NonNull ImageView imageView,
                                         @NonNull ImageView imageViewShadow,
                                         @NonNull TextView localizedMeaning,
                                         @NonNull TextView localizedName,
                                         @NonNull ImageView cytedorLogo) {
        this.rootView = rootView;
        this.arabicText = arabicText;
        this.imageView = imageView;
        this.imageViewShadow = imageViewShadow;
        this.localizedMeaning = localizedMeaning;
        this.localizedName = localizedName;
        this.cytedorLogo = cytedorLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * This overload gives the inflater no parent. LayoutInflater then ignores the layout params
     * declared on the root element, and the returned root is not attached to any view.
     */
    @NonNull
    public static RendaTorSharePrintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RendaTorSharePrintBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps attaching under explicit control. With a null parent, as the
        // one-argument overload passes, nothing is added, and addView is reached only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_asmaul_husna_share_print, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RendaTorSharePrintBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The lookups run from arabicText to cytedorLogo. The id of the first view that is not
        // found is left in id for the error message.
        missingId: {
            id = R.id.arabicText;
            TextView arabicText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (arabicText == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imageView_shadow;
            ImageView imageViewShadow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageViewShadow == null) {
                break missingId;
            }

            id = R.id.localizedMeaning;
            TextView localizedMeaning = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (localizedMeaning == null) {
                break missingId;
            }

            id = R.id.localizedName;
            TextView localizedName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (localizedName == null) {
                break missingId;
            }

            // The logo is required like every other child: if it is missing, bind throws rather
            // than returning a binding without it.
            id = R.id.cytedorLogo;
            ImageView cytedorLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cytedorLogo == null) {
                break missingId;
            }

            // The root has to be a ConstraintLayout for this cast to succeed.
            return new RendaTorSharePrintBinding((ConstraintLayout) rootView, arabicText,
                imageView, imageViewShadow, localizedMeaning, localizedName, cytedorLogo);
        }
        // The numeric id becomes a resource name, so the message names the missing view, such as
        // imageView_shadow, rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
