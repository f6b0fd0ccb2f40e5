/*
 * Sizes an image view so that, when adjustViewBounds is on and exactly one side of the measure
 * spec is EXACTLY, the other side follows the drawable's intrinsic aspect ratio. onMeasure reads
 * the flag that setAdjustViewBounds stores, computes the free side from the fixed one, and then
 * either keeps that size or caps both sides at the spec sizes, depending on isChildPressedDelayed.
 * All other cases go to the superclass measure.
 */
package com.beltero.android.sajde.quran.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that adjusts size according to the drawable.
 */
public class AdjustableImageView extends AppCompatImageView {

    /**
     * Mirrors the last value passed to setAdjustViewBounds; it is false until that call, so
     * onMeasure defers to the superclass by default.
     */
    boolean adjustViewBounds;

    public AdjustableImageView(Context context) {
        super(context);
    }

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks up the ViewGroup ancestors and returns true at the first one whose
     * shouldDelayChildPressedState is true; it returns false at the root or at the first parent
     * that is not a ViewGroup.
     */
    private boolean isChildPressedDelayed() {
        ViewParent parent = getParent();
        while (parent != null && parent instanceof ViewGroup) {
            if (((ViewGroup) parent).shouldDelayChildPressedState()) {
                return true;
            } else {
                parent = parent.getParent();
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        // With no drawable there is no intrinsic size to take a ratio from.
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int measuredWidth;
        int measuredHeight;

        if (adjustViewBounds) {
            int drawableWidth = d.getIntrinsicWidth();
            int drawableHeight = d.getIntrinsicHeight();

            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

            // Height is fixed and width is free, e.g. height 400 with a 300x600 drawable gives
            // width 400*300/600 = 200; integer division truncates.
            if (heightMode == View.MeasureSpec.EXACTLY && widthMode != View.MeasureSpec.EXACTLY) {
                measuredHeight = heightSize;
                measuredWidth = heightSize * drawableWidth / drawableHeight;
                // Under a delaying ancestor the computed size is kept as is. Otherwise both sides
                // are capped, e.g. a computed width of 200 with widthSize 150 becomes 150 while
                // height stays 400, so the ratio is not kept.
                if (isChildPressedDelayed()) {
                    setMeasuredDimension(measuredWidth, measuredHeight);
                } else {
                    setMeasuredDimension(
                            Math.min(measuredWidth, widthSize),
                            Math.min(measuredHeight, heightSize));
                }
            } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
                measuredWidth = widthSize;
                measuredHeight = widthSize * drawableHeight / drawableWidth;

                if (isChildPressedDelayed()) {
                    setMeasuredDimension(measuredWidth, measuredHeight);
                } else {
                    setMeasuredDimension(
                            Math.min(measuredWidth, widthSize),
                            Math.min(measuredHeight, heightSize));
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // The local copy is what onMeasure reads; the super call keeps the base ImageView state in
        // step.
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }
}
