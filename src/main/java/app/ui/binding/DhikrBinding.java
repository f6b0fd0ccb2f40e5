/*
 * Inflates or binds a FrameLayout screen that holds close and settings buttons, a
 * MainScreenLayout, an inner frame container, a progress bar, a pager frame, a TabLayout and a
 * ViewPager2. inflate builds the view tree from R.layout.fragment_dhikr, optionally adds it to a
 * parent, then delegates to bind. bind resolves all eight children by id before it constructs the
 * binding. The binding itself only stores the root and those views and returns the root from
 * getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.views.MainScreenLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DhikrBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    /**
     * The field name suggests a ConstraintLayout, but the view is typed and cast as the app's
     * MainScreenLayout, so the layout must declare that class.
     */
    @NonNull
    public final MainScreenLayout constraintLayoutPadding;

    @NonNull
    public final FrameLayout fragmentContainerInner;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final FrameLayout pagerLayout;

    @NonNull
    public final ImageButton settingsButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private DhikrBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeButton,
                         @NonNull MainScreenLayout constraintLayoutPadding,
                         @NonNull FrameLayout fragmentContainerInner,
                         @NonNull ProgressBar loadingProgressBar,
                         @NonNull FrameLayout pagerLayout, @NonNull ImageButton settingsButton,
                         @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.constraintLayoutPadding = constraintLayoutPadding;
        this.fragmentContainerInner = fragmentContainerInner;
        this.loadingProgressBar = loadingProgressBar;
        this.pagerLayout = pagerLayout;
        this.settingsButton = settingsButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater always gets attachToParent false, so the parent only supplies layout params for
     * the root, and attaching is done separately by addView. When attachToParent is true the
     * parent must be non-null, because addView is called on it directly.
     */
    @NonNull
    public static DhikrBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dhikr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView. If a view is missing, the exception is thrown while the
        // root is already a child of the parent.
        return bind(root);
    }

    /**
     * There are eight lookups in a fixed order, from close_button to viewPager. The first null
     * result breaks to the error path with that id still held in id.
     */
    @NonNull
    public static DhikrBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.close_button;
            ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.constraintLayoutPadding;
            MainScreenLayout constraintLayoutPadding = (MainScreenLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutPadding == null) {
                break missingId;
            }

            id = R.id.fragmentContainerInner;
            FrameLayout fragmentContainerInner = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerInner == null) {
                break missingId;
            }

            id = R.id.loading_progress_bar;
            ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.pagerLayout;
            FrameLayout pagerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (pagerLayout == null) {
                break missingId;
            }

            id = R.id.settings_button;
            ImageButton settingsButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws a ClassCastException after every
            // child has been found.
            return new DhikrBinding((FrameLayout) rootView, closeButton, constraintLayoutPadding,
                fragmentContainerInner, loadingProgressBar, pagerLayout, settingsButton, tabLayout,
                viewPager);
        }
        // Turns the int id into its resource name for the message. For example, a missing tab bar
        // is reported by its tab_layout name rather than by a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
