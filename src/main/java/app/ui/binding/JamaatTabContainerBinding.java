/*
 * Wraps the views of the item_dhikr_list_jamaat_container layout in one object: a LinearLayout
 * root holding a TabLayout, a ViewPager2 and a NestedScrollableHostViewPager. inflate builds the
 * view tree and passes its root to bind. bind looks up each child by id in a fixed order. It
 * either returns a binding with all three fields set or throws, naming the first id it could not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.rendator.ui.screen.NestedScrollableHostViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class JamaatTabContainerBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final NestedScrollableHostViewPager nestedHost;

    @NonNull
    public final ViewPager2 viewPager;

    private JamaatTabContainerBinding(@NonNull LinearLayout rootView,
            @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
            @NonNull NestedScrollableHostViewPager nestedHost) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.nestedHost = nestedHost;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JamaatTabContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout's own root instead of the parent, which bind needs for
        // its cast. A non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.item_dhikr_list_jamaat_container, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JamaatTabContainerBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = R.id.jamaat_tab_layout;
            // findChildViewById searches only the root's descendants, so a matching id on the root
            // itself is never found.
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.jamaat_view_pager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.nested_host;
            NestedScrollableHostViewPager nestedHost =
                    (NestedScrollableHostViewPager) ViewBindings.findChildViewById(rootView, id);
            if (nestedHost == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout, or this cast throws ClassCastException
            // even though every child was found.
            return new JamaatTabContainerBinding((LinearLayout) rootView, tabLayout, viewPager,
                    nestedHost);
        }
        // id still holds the last id tried. For example, if the tab layout was found but the pager
        // was not, id is R.id.jamaat_view_pager and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
