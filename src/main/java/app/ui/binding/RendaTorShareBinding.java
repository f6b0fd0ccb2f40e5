/*
 * Binds a layout rooted at a FrameLayout: text views, image views, a BlurView, a ConstraintLayout
 * Barrier and two MaterialButtons. It can inflate R.layout.fragment_asmaul_husna_share itself or
 * wrap an existing view; either way bind checks eleven ids in a fixed order and builds the binding
 * only when all are present, otherwise throwing a NullPointerException naming the first missing
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;

import com.google.android.material.button.MaterialButton;
import com.beltero.android.sajde.R;

import eightbitlab.com.blurview.BlurView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RendaTorShareBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView arabicText;

    /**
     * A view from the blurview library, held here like any other child; the binding sets up no
     * blur source or target.
     */
    @NonNull
    public final BlurView blurView;

    @NonNull
    public final MaterialButton cancelButton;

    /**
     * A Barrier is a ConstraintLayout helper view; it is looked up and null-checked like the
     * visible children, so the layout must give it the imageBottomBarrier id.
     */
    @NonNull
    public final Barrier imageBottomBarrier;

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

    @NonNull
    public final MaterialButton shareButton;

    @NonNull
    public final ImageView shareIcons;

    /**
     * Takes the eleven children in the same order bind finds them, after the root; each is stored
     * into the field of the same name.
     */
    private RendaTorShareBinding(@NonNull FrameLayout rootView, @NonNull TextView arabicText,
            @NonNull BlurView blurView, @NonNull MaterialButton cancelButton,
            @NonNull Barrier imageBottomBarrier, @NonNull ImageView imageView,
            @NonNull ImageView imageViewShadow, @NonNull TextView localizedMeaning,
            @NonNull TextView localizedName, @NonNull ImageView cytedorLogo,
            @NonNull MaterialButton shareButton, @NonNull ImageView shareIcons) {
        this.rootView = rootView;
        this.arabicText = arabicText;
        this.blurView = blurView;
        this.cancelButton = cancelButton;
        this.imageBottomBarrier = imageBottomBarrier;
        this.imageView = imageView;
        this.imageViewShadow = imageViewShadow;
        this.localizedMeaning = localizedMeaning;
        this.localizedName = localizedName;
        this.cytedorLogo = cytedorLogo;
        this.shareButton = shareButton;
        this.shareIcons = shareIcons;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RendaTorShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the inflated root, not the parent, comes back and can be
        // passed to bind; when attachToParent is true the view is added afterwards, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_asmaul_husna_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires a FrameLayout root, but casts it only at the final return, so a wrong root type is
     * noticed after all eleven lookups succeed and surfaces as ClassCastException.
     */
    @NonNull
    public static RendaTorShareBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If arabicText is missing this if is skipped and control reaches the end of the
            // labeled block, the one failure path without a break; id still names arabicText.
            id = R.id.arabicText;
            TextView arabicText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (arabicText != null) {
                id = R.id.blurView;
                BlurView blurView = (BlurView) ViewBindings.findChildViewById(rootView, id);
                if (blurView != null) {
                    id = R.id.cancelButton;
                    MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                    if (cancelButton != null) {
                        id = R.id.imageBottomBarrier;
                        Barrier imageBottomBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                        if (imageBottomBarrier != null) {
                            id = R.id.imageView;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (imageView != null) {
                                // The resource id is imageView_shadow while the field is
                                // imageViewShadow; a rename must change the layout id and this
                                // reference together.
                                id = R.id.imageView_shadow;
                                ImageView imageViewShadow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (imageViewShadow != null) {
                                    id = R.id.localizedMeaning;
                                    TextView localizedMeaning = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (localizedMeaning != null) {
                                        id = R.id.localizedName;
                                        TextView localizedName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (localizedName != null) {
                                            id = R.id.cytedorLogo;
                                            ImageView cytedorLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (cytedorLogo != null) {
                                                id = R.id.shareButton;
                                                MaterialButton shareButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                                if (shareButton != null) {
                                                    id = R.id.shareIcons;
                                                    ImageView shareIcons = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (shareIcons != null) {
                                                        return new RendaTorShareBinding((FrameLayout) rootView, arabicText,
                                                                blurView, cancelButton, imageBottomBarrier, imageView, imageViewShadow,
                                                                localizedMeaning, localizedName, cytedorLogo, shareButton, shareIcons);
                                                    }
                                                    // Reached when shareIcons is missing; each break
                                                    // further out matches the lookup one level up,
                                                    // ending with blurView at the outermost.
                                                    break missingId;
                                                }
                                                break missingId;
                                            }
                                            break missingId;
                                        }
                                        break missingId;
                                    }
                                    break missingId;
                                }
                                break missingId;
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // A layout without cytedorLogo, for example, breaks out at that check and produces a
        // message ending in id/cytedorLogo via getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown from bind and inflate alike, since inflate ends by calling bind on the freshly
        // inflated view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
