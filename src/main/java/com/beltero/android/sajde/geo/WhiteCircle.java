/*
 * FrameLayout that records its size, radius and centre each time it draws, with the centre offset
 * by the view's translation, for subclasses to read through the protected fields.
 */
package com.beltero.android.sajde.geo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;


public class WhiteCircle extends FrameLayout {
    protected int width;
    protected int height;
    protected int centerX;
    protected int centerY;

    public WhiteCircle(Context context) {
        super(context);
    }

    public WhiteCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhiteCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WhiteCircle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected int getRadius() {
        return width / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getWidth();
        height = getHeight();
        // The radius is half the width and is used on both axes, so the centre is right only for a
        // square view; for example, translationX 12.7 and width 300 give centerX 12 + 150 = 162.
        centerX = (int) getTranslationX() + getRadius();
        centerY = (int) getTranslationY() + getRadius();
        super.onDraw(canvas);
    }
}
