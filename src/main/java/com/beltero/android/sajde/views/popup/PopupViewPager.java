/*
 * A ViewPager whose height follows the page currently shown. It finds that page's view, measures
 * it with an unbounded height, and passes the measured height on as an exact height spec before
 * the normal ViewPager measuring.
 */
package com.beltero.android.sajde.views.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import pager.ResultPagerAdapter;

/**
 * Custom {@link ViewPager} that sizes its height to the current page.
 */
public class PopupViewPager extends ViewPager {

    public PopupViewPager(Context context) {
        super(context);
    }

    public PopupViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {

        View child;
        // The page view comes from ResultPagerAdapter.getPage when possible, then from the
        // fragment of a FragmentPagerAdapter, and otherwise from the child at the current index.
        if (getAdapter() instanceof ResultPagerAdapter) {
            child = ((ResultPagerAdapter) getAdapter()).getPage(getCurrentItem()).getView();
        } else if (getAdapter() instanceof FragmentPagerAdapter) {
            child = ((FragmentPagerAdapter)
                    getAdapter()).getItem(getCurrentItem()).getView();
        } else {
            child = getChildAt(getCurrentItem());
        }

        // When no view is found, for example before the fragment has created its view, the
        // incoming height spec is used unchanged.
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);

            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
