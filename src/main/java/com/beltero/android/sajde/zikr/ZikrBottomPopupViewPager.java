/*
 * A ViewPager whose height follows its current page rather than its tallest one. onMeasure
 * measures that page with unbounded height. For page 0 inside a PopupContainerLinearLayout three
 * parents up, the height is instead derived from the container's availableHeight minus 160dp, and
 * the page's content_scroll is sized, locked or unlocked, with the bottom fader shown only while
 * scrolling is on. The result is never below 100dp and is passed to super.onMeasure as an exact
 * height. refreshLayout lets callers force this measurement again.
 */
package com.beltero.android.sajde.zikr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.beltero.android.sajde.NetworkUtils;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.views.popup.PopupContainerLinearLayout;

public class ZikrBottomPopupViewPager extends ViewPager {

    public ZikrBottomPopupViewPager(Context context) {
        super(context);
    }

    public ZikrBottomPopupViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fader changes only on KitKat or newer, and only if the page contains bottom_fader.
     */
    private void setBottomFaderVisible(boolean state) {
        View fader = findViewById(R.id.bottom_fader);
        if (ZikrActivity.isKitKatOrNewer() && fader != null)
            fader.setVisibility(state ? View.VISIBLE : View.INVISIBLE);

    }

    public void refreshLayout() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Takes the child whose index equals the current page position; if there is no child
        // there, the default ViewPager measurement runs unchanged.
        View view = getChildAt(getCurrentItem());

        if (view != null) {
            // Unbounded height lets the page report its natural height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h;

            if (getParent().getParent().getParent() instanceof PopupContainerLinearLayout && getCurrentItem() == 0) {
                // Example: an availableHeight of 1000px with 160dp equal to 320px gives h = 680px.
                h = ((PopupContainerLinearLayout) getParent().getParent().getParent()).availableHeight - NetworkUtils.dpToPx(160.0);
                // A fixed-height popup simply sizes content_scroll to h and leaves its scroll
                // state as it was.
                if (((PopupContainerLinearLayout) getParent().getParent().getParent()).fixedHeight) {
                    View content = findViewById(R.id.content_scroll);
                    if (content != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
                        content.getLayoutParams().height = h;
                        content.setLayoutParams(params);
                    }
                } else {
                    View content = findViewById(R.id.content_scroll);
                    View content_real = findViewById(R.id.content);
                    if (content.getVisibility() == View.VISIBLE) {
                        // Content taller than h scrolls within h. Otherwise, keeping h = 680:
                        // content of 500 inside a content_scroll of 400 raises h to 500 with
                        // scrolling on; content of 500 inside a content_scroll of 600 sets h to
                        // 600 with scrolling off and the fader hidden.
                        if (content_real.getMeasuredHeight() > h) {
                            ((LockableScrollView) content).setScrollingEnabled(true);
                            setBottomFaderVisible(true);
                        } else {
                            if (content_real.getMeasuredHeight() > content.getMeasuredHeight()) {
                                h = content_real.getMeasuredHeight();
                                ((LockableScrollView) content).setScrollingEnabled(true);
                                setBottomFaderVisible(true);
                            } else {
                                if (content.getMeasuredHeight() > h) {
                                    ((LockableScrollView) content).setScrollingEnabled(true);
                                    setBottomFaderVisible(true);
                                } else {
                                    h = content.getMeasuredHeight();
                                    ((LockableScrollView) content).setScrollingEnabled(false);
                                    setBottomFaderVisible(false);
                                }
                            }
                        }
                    } else {
                        // Hidden content collapses the pager to the 100dp floor.
                        h = NetworkUtils.dpToPx(100.0);
                        ((LockableScrollView) content).setScrollingEnabled(false);
                        setBottomFaderVisible(false);
                    }
                }
            } else {
                h = view.getMeasuredHeight();
            }

            // Whatever the branch, the height is raised to at least 100dp.
            int h_new=Math.max(h, NetworkUtils.dpToPx(100.0));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h_new, MeasureSpec.EXACTLY);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }

        // super.onMeasure lays the pages out with the exact height spec built above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
