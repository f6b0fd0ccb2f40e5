/*
 * Wraps the fragment_plus_plan_viewpager layout, rooted at a FrameLayout, in fourteen typed views.
 * They are four MaterialButtons, two CircularProgressIndicators, a TabLayout with a ViewPager2, a
 * NestedScrollView, a CoordinatorLayout, an overlay FrameLayout, error and title texts, and a
 * close button. inflate creates the tree detached and passes its root to bind. bind resolves each
 * id in a fixed order and either builds the binding or throws, naming the first id not present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class PlusPlanViewpagerBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton bismillahButton;

    /**
     * buttonProgress and progressBar are separate indicators bound from different ids
     * (buttonProgress and progressBar), so showing one does not affect the other.
     */
    @NonNull
    public final CircularProgressIndicator buttonProgress;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView errorTextView;

    /**
     * Bound from the generic id R.id.layout, not from an id named after the field.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final FrameLayout overlay;

    /**
     * privacyButton, restoreButton and termsButton come from the ids privacy, restore and terms,
     * without the Button suffix.
     */
    @NonNull
    public final MaterialButton privacyButton;

    @NonNull
    public final CircularProgressIndicator progressBar;

    @NonNull
    public final MaterialButton restoreButton;

    /**
     * The scroll view's id is taken from com.onesignal.R. The lookup matches it against the
     * integer id of each descendant.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final MaterialButton termsButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Parameter order matches the lookup order in bind and the field order. The three must change
     * together when a view is added.
     */
    private PlusPlanViewpagerBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialButton bismillahButton,
            @NonNull CircularProgressIndicator buttonProgress, @NonNull ImageButton closeButton,
            @NonNull TextView errorTextView, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull FrameLayout overlay, @NonNull MaterialButton privacyButton,
            @NonNull CircularProgressIndicator progressBar, @NonNull MaterialButton restoreButton,
            @NonNull NestedScrollView scrollView, @NonNull TabLayout tabLayout,
            @NonNull MaterialButton termsButton, @NonNull TextView titleText,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bismillahButton = bismillahButton;
        this.buttonProgress = buttonProgress;
        this.closeButton = closeButton;
        this.errorTextView = errorTextView;
        this.coordinatorLayout = coordinatorLayout;
        this.overlay = overlay;
        this.privacyButton = privacyButton;
        this.progressBar = progressBar;
        this.restoreButton = restoreButton;
        this.scrollView = scrollView;
        this.tabLayout = tabLayout;
        this.termsButton = termsButton;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlusPlanViewpagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's FrameLayout root that bind
        // casts. A non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_plus_plan_viewpager, parent, false);
        // Passing true here requires parent to be non-null. The view is added before bind runs, so
        // it stays attached if bind later throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlusPlanViewpagerBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = R.id.bismillahButton;
            // A view with this id but a different class makes the cast throw ClassCastException
            // instead of the missing-view error.
            MaterialButton bismillahButton =
                    (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (bismillahButton == null) {
                break missingId;
            }

            id = R.id.buttonProgress;
            CircularProgressIndicator buttonProgress =
                    (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (buttonProgress == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.errorTextView;
            TextView errorTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorTextView == null) {
                break missingId;
            }

            id = R.id.layout;
            CoordinatorLayout coordinatorLayout =
                    (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.overlay;
            FrameLayout overlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.privacy;
            MaterialButton privacyButton =
                    (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (privacyButton == null) {
                break missingId;
            }

            id = R.id.progressBar;
            CircularProgressIndicator progressBar =
                    (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.restore;
            MaterialButton restoreButton =
                    (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (restoreButton == null) {
                break missingId;
            }

            // This is the only id in this layout taken from com.onesignal.R. The other thirteen
            // use the app's R.
            id = com.onesignal.R.id.scrollView;
            NestedScrollView scrollView =
                    (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.terms;
            MaterialButton termsButton =
                    (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (termsButton == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The pager is looked up independently of tabLayout. Any linking of tabs to pages has
            // to happen after binding.
            id = R.id.viewPager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The layout's root must be a FrameLayout for this cast to succeed.
            return new PlusPlanViewpagerBinding((FrameLayout) rootView, bismillahButton,
                    buttonProgress, closeButton, errorTextView, coordinatorLayout, overlay,
                    privacyButton, progressBar, restoreButton, scrollView, tabLayout, termsButton,
                    titleText, viewPager);
        }
        // For example, if the first four views are found but R.id.layout is absent, id is
        // R.id.layout. The message ends with that resource's name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
