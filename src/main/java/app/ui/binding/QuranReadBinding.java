/*
 * Holds typed references to the views of the quran_read layout, whose root is a QuranScreenLayout.
 * inflate builds the layout and hands its root to bind. bind checks each of twenty-seven required
 * children in turn and exits to a NullPointerException naming the first missing id. When all are
 * present, it passes them, together with the root, to the private constructor. The root appears
 * twice: it is both the value returned by getRoot and the quranScreen field. Every field is final,
 * so a binding is tied to the one inflated tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.views.QuranScreenLayout;
import com.beltero.android.sajde.views.segmentedtab.SegmentedTab;

/** View binding for {@code R.layout.quran_read}. */
public final class QuranReadBinding implements ViewBinding {
    /**
     * Same object as quranScreen; bind passes the cast rootView for both constructor arguments.
     */
    private final QuranScreenLayout root;

    public final ImageButton bookmarkButton;

    public final LinearLayout bottomPanel;

    /**
     * Plain View fields (this one, panelBg and topPanelGradient) accept any view class, so their
     * lookups in bind can fail only on a missing id, never on a cast.
     */
    public final View bottomPanelGradient;

    public final ConstraintLayout bottomPanelIn;

    public final ImageButton clearSearchTextButton;

    public final ImageButton closeActionButton;

    /**
     * Not a looked-up child: bind assigns rootView itself, so quranScreen == getRoot() and no id
     * is checked for it.
     */
    public final QuranScreenLayout quranScreen;

    public final ImageButton fontSizeActionButton;

    public final RelativeLayout leftDrawer;

    /**
     * SegmentedTab is an app view class. A view of another class under this id makes the typed
     * assignment in bind throw ClassCastException instead of the missing-view error.
     */
    public final SegmentedTab leftDrawerPagerTabLayout;

    /**
     * This is the androidx.viewpager ViewPager. ViewPager2 is an unrelated class, so a layout
     * using it under this id would fail the cast in bind.
     */
    public final ViewPager leftDrawerViewPager;

    public final ImageButton listActionButton;

    public final ImageButton menuActionButton;

    public final View panelBg;

    public final FrameLayout quranPanelSearch;

    public final FragmentContainerView readFragmentContainer;

    public final RelativeLayout rightDrawer;

    public final SegmentedTab rightDrawerPagerTabLayout;

    public final ViewPager rightDrawerViewPager;

    public final EditText searchEditText;

    public final FrameLayout searchFragmentContainer;

    public final TextView surahName;

    public final TextView surahNumber;

    public final LinearLayout topPanel;

    public final View topPanelGradient;

    public final LinearLayout topPanelIn;

    public final LinearLayout topPanelMiddle;

    public final LinearLayout topPanelSurah;

    /**
     * Parameter order must match the argument order in bind's return statement. Several parameters
     * share a type, for example the ImageButtons, so swapping two of them still compiles but binds
     * the wrong view to each field.
     */
    private QuranReadBinding(
            QuranScreenLayout root,
            ImageButton bookmarkButton,
            LinearLayout bottomPanel,
            View bottomPanelGradient,
            ConstraintLayout bottomPanelIn,
            ImageButton clearSearchTextButton,
            ImageButton closeActionButton,
            QuranScreenLayout quranScreen,
            ImageButton fontSizeActionButton,
            RelativeLayout leftDrawer,
            SegmentedTab leftDrawerPagerTabLayout,
            ViewPager leftDrawerViewPager,
            ImageButton listActionButton,
            ImageButton menuActionButton,
            View panelBg,
            FrameLayout quranPanelSearch,
            FragmentContainerView readFragmentContainer,
            RelativeLayout rightDrawer,
            SegmentedTab rightDrawerPagerTabLayout,
            ViewPager rightDrawerViewPager,
            EditText searchEditText,
            FrameLayout searchFragmentContainer,
            TextView surahName,
            TextView surahNumber,
            LinearLayout topPanel,
            View topPanelGradient,
            LinearLayout topPanelIn,
            LinearLayout topPanelMiddle,
            LinearLayout topPanelSurah) {
        // No null checks are needed here, because bind reaches the constructor only after every
        // lookup has returned a non-null view.
        this.root = root;
        this.bookmarkButton = bookmarkButton;
        this.bottomPanel = bottomPanel;
        this.bottomPanelGradient = bottomPanelGradient;
        this.bottomPanelIn = bottomPanelIn;
        this.clearSearchTextButton = clearSearchTextButton;
        this.closeActionButton = closeActionButton;
        this.quranScreen = quranScreen;
        this.fontSizeActionButton = fontSizeActionButton;
        this.leftDrawer = leftDrawer;
        this.leftDrawerPagerTabLayout = leftDrawerPagerTabLayout;
        this.leftDrawerViewPager = leftDrawerViewPager;
        this.listActionButton = listActionButton;
        this.menuActionButton = menuActionButton;
        this.panelBg = panelBg;
        this.quranPanelSearch = quranPanelSearch;
        this.readFragmentContainer = readFragmentContainer;
        this.rightDrawer = rightDrawer;
        this.rightDrawerPagerTabLayout = rightDrawerPagerTabLayout;
        this.rightDrawerViewPager = rightDrawerViewPager;
        this.searchEditText = searchEditText;
        this.searchFragmentContainer = searchFragmentContainer;
        this.surahName = surahName;
        this.surahNumber = surahNumber;
        this.topPanel = topPanel;
        this.topPanelGradient = topPanelGradient;
        this.topPanelIn = topPanelIn;
        this.topPanelMiddle = topPanelMiddle;
        this.topPanelSurah = topPanelSurah;
    }

    @Override
    public QuranScreenLayout getRoot() {
        return root;
    }

    /**
     * Convenience overload with no parent: no container supplies layout params, nothing is
     * attached, and the result wraps the new QuranScreenLayout root.
     */
    public static QuranReadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static QuranReadBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the return value as the new root, and addView is then
        // done explicitly. If attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.quran_read, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView is a QuranScreenLayout whose descendants include all twenty-seven
     * required ids. findChildViewById walks rootView's children and their subtrees but never
     * matches rootView itself, which is why quranScreen is taken from rootView directly instead of
     * by id.
     */
    public static QuranReadBinding bind(View rootView) {
        int id;
        // Any failed lookup breaks out of this labelled block to the error code after it; only the
        // return inside the block leaves the method normally.
        missingId:
        {
            id = R.id.bookmarkButton;
            ImageButton bookmarkButton = ViewBindings.findChildViewById(rootView, id);
            if (bookmarkButton == null) {
                break missingId;
            }

            id = R.id.bottomPanel;
            LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            id = R.id.bottomPanelGradient;
            View bottomPanelGradient = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanelGradient == null) {
                break missingId;
            }

            id = R.id.bottomPanelIn;
            ConstraintLayout bottomPanelIn = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanelIn == null) {
                break missingId;
            }

            id = R.id.clearSearchTextButton;
            ImageButton clearSearchTextButton = ViewBindings.findChildViewById(rootView, id);
            if (clearSearchTextButton == null) {
                break missingId;
            }

            id = R.id.closeActionButton;
            ImageButton closeActionButton = ViewBindings.findChildViewById(rootView, id);
            if (closeActionButton == null) {
                break missingId;
            }

            // This cast runs in the middle of the lookups. A root of the wrong class therefore
            // throws ClassCastException here, after the six earlier lookups have had their chance
            // to report a missing view, and even if a later view such as fontSizeActionButton is
            // also absent.
            QuranScreenLayout quranScreen = (QuranScreenLayout) rootView;

            id = R.id.fontSizeActionButton;
            ImageButton fontSizeActionButton = ViewBindings.findChildViewById(rootView, id);
            if (fontSizeActionButton == null) {
                break missingId;
            }

            id = R.id.leftDrawer;
            RelativeLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawer == null) {
                break missingId;
            }

            id = R.id.leftDrawerPagerTabLayout;
            SegmentedTab leftDrawerPagerTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawerPagerTabLayout == null) {
                break missingId;
            }

            id = R.id.leftDrawerViewPager;
            ViewPager leftDrawerViewPager = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawerViewPager == null) {
                break missingId;
            }

            id = R.id.listActionButton;
            ImageButton listActionButton = ViewBindings.findChildViewById(rootView, id);
            if (listActionButton == null) {
                break missingId;
            }

            id = R.id.menuActionButton;
            ImageButton menuActionButton = ViewBindings.findChildViewById(rootView, id);
            if (menuActionButton == null) {
                break missingId;
            }

            id = R.id.panelBg;
            View panelBg = ViewBindings.findChildViewById(rootView, id);
            if (panelBg == null) {
                break missingId;
            }

            id = R.id.quranPanelSearch;
            FrameLayout quranPanelSearch = ViewBindings.findChildViewById(rootView, id);
            if (quranPanelSearch == null) {
                break missingId;
            }

            id = R.id.readFragmentContainer;
            FragmentContainerView readFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (readFragmentContainer == null) {
                break missingId;
            }

            id = R.id.rightDrawer;
            RelativeLayout rightDrawer = ViewBindings.findChildViewById(rootView, id);
            if (rightDrawer == null) {
                break missingId;
            }

            id = R.id.rightDrawerPagerTabLayout;
            SegmentedTab rightDrawerPagerTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightDrawerPagerTabLayout == null) {
                break missingId;
            }

            id = R.id.rightDrawerViewPager;
            ViewPager rightDrawerViewPager = ViewBindings.findChildViewById(rootView, id);
            if (rightDrawerViewPager == null) {
                break missingId;
            }

            id = R.id.searchEditText;
            EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }

            id = R.id.searchFragmentContainer;
            FrameLayout searchFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchFragmentContainer == null) {
                break missingId;
            }

            id = R.id.surahName;
            TextView surahName = ViewBindings.findChildViewById(rootView, id);
            if (surahName == null) {
                break missingId;
            }

            id = R.id.surahNumber;
            TextView surahNumber = ViewBindings.findChildViewById(rootView, id);
            if (surahNumber == null) {
                break missingId;
            }

            // The id constant is read from a library's R class, not the app's. findChildViewById
            // matches by int value alone, so this lookup succeeds only while that value equals the
            // id the quran_read layout gives its top panel.
            id = com.onesignal.R.id.topPanel;
            LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
            if (topPanel == null) {
                break missingId;
            }

            id = R.id.topPanelGradient;
            View topPanelGradient = ViewBindings.findChildViewById(rootView, id);
            if (topPanelGradient == null) {
                break missingId;
            }

            id = R.id.topPanelIn;
            LinearLayout topPanelIn = ViewBindings.findChildViewById(rootView, id);
            if (topPanelIn == null) {
                break missingId;
            }

            id = R.id.topPanelMiddle;
            LinearLayout topPanelMiddle = ViewBindings.findChildViewById(rootView, id);
            if (topPanelMiddle == null) {
                break missingId;
            }

            id = R.id.topPanelSurah;
            LinearLayout topPanelSurah = ViewBindings.findChildViewById(rootView, id);
            if (topPanelSurah == null) {
                break missingId;
            }

            // quranScreen is passed twice, first as root and then as the quranScreen field, so
            // both refer to the same view.
            return new QuranReadBinding(
                    quranScreen,
                    bookmarkButton,
                    bottomPanel,
                    bottomPanelGradient,
                    bottomPanelIn,
                    clearSearchTextButton,
                    closeActionButton,
                    quranScreen,
                    fontSizeActionButton,
                    leftDrawer,
                    leftDrawerPagerTabLayout,
                    leftDrawerViewPager,
                    listActionButton,
                    menuActionButton,
                    panelBg,
                    quranPanelSearch,
                    readFragmentContainer,
                    rightDrawer,
                    rightDrawerPagerTabLayout,
                    rightDrawerViewPager,
                    searchEditText,
                    searchFragmentContainer,
                    surahName,
                    surahNumber,
                    topPanel,
                    topPanelGradient,
                    topPanelIn,
                    topPanelMiddle,
                    topPanelSurah);
        }
        // Reached only through a break. getResourceName turns the int into a "package:type/name"
        // string, so the message reads like "Missing required view with ID:
        // com.beltero.android.sajde:id/panelBg".
        String missingId = rootView.getResources().getResourceName(id);
        // Only one id is ever reported, because the first break ends the lookups. For example, a
        // layout lacking both panelBg and surahName yields the panelBg message, since panelBg is
        // checked first.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
