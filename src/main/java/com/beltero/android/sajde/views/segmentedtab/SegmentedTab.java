/*
 * A fixed, fill-width TabLayout styled as a segmented control. readAttributes removes the
 * selected-tab indicator and reads colors, text size, corner radius and outline thickness from
 * styled attributes. setTitles then gives each existing tab a custom view from createTabView,
 * which uses separate item classes for the first, last and middle positions. setColors later
 * restyles the custom views already attached. Tabs have to exist before setTitles, because it only
 * walks the current tab count.
 */
package com.beltero.android.sajde.views.segmentedtab;

import static com.beltero.android.sajde.AppUtils.dpToPx;
import static com.beltero.android.sajde.AppUtils.pxToDp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.ResourceStyleables;

import java.util.List;

import tabitems.FirstSegmentTabItem;
import tabitems.LastSegmentTabItem;
import tabitems.MiddleSegmentTabItem;
import tabitems.SegmentTabItem;

public class SegmentedTab extends TabLayout {
    protected int indicatorThickness;
    protected int indicatorRadius;

    protected int primaryColor;
    protected int selectedTextColor;
    protected int unselectedTextColor;
    protected ColorStateList titleColors;
    protected int secondaryColor;

    protected float textSize;

    public SegmentedTab(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public SegmentedTab(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(final AttributeSet attrs) {
        setSelectedTabIndicator(null);
        setTabMode(TabLayout.MODE_FIXED);
        setTabGravity(TabLayout.GRAVITY_FILL);
        // Without an AttributeSet the color, size, radius and thickness fields keep their defaults
        // of zero, and titleColors stays null.
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceStyleables.segmentedTabAttrs);
            // A primary color of 0 is also the fallback for both text colors below, so leaving all
            // three unset gives fully transparent text.
            primaryColor = a.getColor(3, 0);
            secondaryColor = a.getColor(5, Color.WHITE);
            final boolean hasStateDrawable =
                    a.hasValue(6);
            if (hasStateDrawable) {
                // An explicit color state list takes precedence; otherwise the bundled
                // segmenttab_control_title list is used.
                titleColors = a.getColorStateList(6);
            } else {
                titleColors = ContextCompat.getColorStateList(getContext(), R.color.segmenttab_control_title);
            }
            // The dimension is read in pixels, with the pixel value of 12dp as the default, and
            // stored after pxToDp conversion for later use by each item's setTextSize.
            textSize = pxToDp(a.getDimension(7, dpToPx(12d)));
            selectedTextColor = a.getColor(0, primaryColor);
            unselectedTextColor = a.getColor(1, primaryColor);
            indicatorRadius = a.getDimensionPixelSize(2, dpToPx(3.0));
            indicatorThickness = a.getDimensionPixelSize(4, dpToPx(1.0));
            a.recycle();
        }
    }

    private void applyStyle(final SegmentTabItem tab) {
        tab.setColors(primaryColor, secondaryColor, selectedTextColor, unselectedTextColor);
        tab.setTextColorState(titleColors);
    }

    public SegmentTabItem createTabView(final int position, final List titles) {
        final SegmentTabItem segmentTabItem;
        // The position 0 check comes first, so with two titles positions 0 and 1 give a first and
        // a last item and no middle item. Only the first item starts selected.
        if (position == 0) {
            segmentTabItem = new FirstSegmentTabItem(getContext());
            segmentTabItem.setSelected(true);
        } else if (position == (titles.size() - 1)) {
            segmentTabItem = new LastSegmentTabItem(getContext());
        } else {
            segmentTabItem = new MiddleSegmentTabItem(getContext());
        }

        segmentTabItem.setRadius(indicatorRadius);
        segmentTabItem.setThickness(indicatorThickness);

        // The titles list is raw, so each element is cast to String, and position must be a valid
        // index into it.
        segmentTabItem.setTitle((String) titles.get(position));
        segmentTabItem.setTextSize(textSize);
        applyStyle(segmentTabItem);
        return segmentTabItem;
    }

    /**
     * Sets the tab colors and restyles the existing tab views.
     *
     * @param primaryColor       Tab outline color
     * @param secondaryColor     Secondary tab color
     * @param textColor          Tab text color for selected tab
     * @param secondaryTextColor Tab text color for unselected tab
     * @param titleColors        Tab title color state list
     */
    public void setColors(final int primaryColor, final int secondaryColor, final int textColor,
                          final int secondaryTextColor, final ColorStateList titleColors) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.selectedTextColor = textColor;
        this.unselectedTextColor = secondaryTextColor;
        this.titleColors = titleColors;
        for (int position = 0; position < getTabCount(); position++) {
            final TabLayout.Tab tab = getTabAt(position);
            // Tabs without a custom view, such as before setTitles, are skipped. The stored colors
            // still apply to items built later by createTabView.
            if (tab != null && tab.getCustomView() != null) {
                final SegmentTabItem segmentTabItem = (SegmentTabItem) tab.getCustomView();
                applyStyle(segmentTabItem);
            }
        }
    }

    public void setTitles(final List<String> titles) {
        // Empty and single-entry lists are rejected before any tab is touched. A list shorter than
        // the tab count makes get throw partway through, and extra titles beyond the tab count are
        // ignored.
        if (titles.size() <= 1) {
            throw new IllegalArgumentException("You need at least two tabs");
        }
        for (int position = 0; position < getTabCount(); position++) {
            final TabLayout.Tab tab = getTabAt(position);
            if (tab != null) {
                tab.setCustomView(createTabView(position, titles));
            }
        }
        // Child 0 of the TabLayout is its tab strip. Clearing the background of each tab view
        // leaves only the custom items' own drawing visible.
        final ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        for (int index = 0; index < slidingTabStrip.getChildCount(); index++) {
            slidingTabStrip.getChildAt(index).setBackground(null);
        }
    }
}
