/*
 * A ViewPager whose height follows one child: onMeasure measures the child at index currentPage
 * with unbounded height and fixes the pager to exactly that height. setCurrentPage stores the page
 * and requests layout to trigger that remeasure. Each resulting size change records the height in
 * pageHeights, and every change after the first is reported to an optional listener.
 */
package com.beltero.android.sajde.widgets.WrapContentViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import com.beltero.android.sajde.widgets.popup.PopupHost;

public class WrapContentViewPager extends ViewPager {

    private int currentPage = 0, previousPage = 0;
    /**
     * Values are heights in pixels, keyed by the index computed in onSizeChanged.
     */
    private SparseArray<Integer> pageHeights = new SparseArray<>(); // heights of pages
    private PopupHost popupHost;
    private boolean firstSize = true;
    protected OnSizeChangeListener onSizeChangeListener;

    public interface OnSizeChangeListener {
        void onPageHeightChanged(int page, SparseArray<Integer> pageHeights);
    }

    public WrapContentViewPager(Context context) {
        super(context);
        init(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SparseArray<Integer> getPageHeights() {
        return pageHeights;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    public void setPopupWindows(PopupHost popupWindows) {
        this.popupHost = popupWindows;
    }

    private void init(Context context) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // If there is no child at this index, or measuring throws, the incoming
            // heightMeasureSpec is used unchanged.
            View child = getChildAt(currentPage);
            if (child != null) {
                // An unspecified height lets the child report its full content height, while the
                // width keeps the parent's constraint.
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int childHeight = child.getMeasuredHeight();
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The key is |currentPage - 1|, so page 0 stores under 1, page 1 under 0, and page 3 under
        // 2.
        pageHeights.put(Math.abs(currentPage - 1), h); // put page height
        if (onSizeChangeListener != null && !firstSize)
            onSizeChangeListener.onPageHeightChanged(Math.abs(currentPage - 1), pageHeights);
        firstSize = false; // the listener is skipped on the first size change
    }

    /**
     * requestLayout makes onMeasure run again for the new page. If the height differs,
     * onSizeChanged then records it.
     */
    public void setCurrentPage(int page) {
        previousPage = currentPage;
        currentPage = page;
        requestLayout();
    }
}
