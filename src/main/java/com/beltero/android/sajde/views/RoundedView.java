/*
 * A FrameLayout that clips its children to a rectangle whose top two corners share one radius and
 * whose bottom two corners share another. The radii are read from styled attributes at
 * construction and written into an eight-value corner array. onSizeChanged rebuilds a clip path
 * from that array and the new size. dispatchDraw clips the canvas to that path before drawing the
 * children and restores it afterwards.
 */
package com.beltero.android.sajde.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.beltero.android.sajde.ResourceStyleables;

import logging.Logger;

public class RoundedView extends FrameLayout {

    /**
     * Pairs of x,y radii in the order Path.addRoundRect uses: top-left, top-right, bottom-right,
     * bottom-left. Indices 0 to 3 therefore hold the top radius and 4 to 7 the bottom one.
     */
    final float[] radii = new float[8];
    private float topRadius;
    private float bottomRadius;
    private Path clipPath = new Path();
    private RectF bounds = new RectF();

    public RoundedView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }
    public RoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0,0);
    }
    public RoundedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr,0);
    }

    public RoundedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr,defStyleRes);
    }

    private void setRadii(final float topRadius, final float bottomRadius) {
        this.topRadius = topRadius;
        this.bottomRadius = bottomRadius;
        final float[] radii = this.radii;
        radii[0] = topRadius;
        radii[1] = topRadius;
        radii[2] = topRadius;
        radii[3] = topRadius;
        radii[4] = bottomRadius;
        radii[5] = bottomRadius;
        radii[6] = bottomRadius;
        radii[7] = bottomRadius;
    }

    private void initAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        float topRadius;
        float bottomRadius;
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                ResourceStyleables.roundedViewAttrs,
                defStyleAttr,
                defStyleRes
        );
        if (a != null) {
            // Attribute index 1 is the top radius and index 0 the bottom radius. An absent value
            // gives 0, which means square corners on that side.
            topRadius = a.getDimension(1, 0f);
            bottomRadius = a.getDimension(0, 0f);
            a.recycle();
            setRadii(topRadius, bottomRadius);
        } else {
            topRadius = bottomRadius = 0f;
            setRadii(topRadius, bottomRadius);
        }
    }

    @Override protected void dispatchDraw(final Canvas canvas) {
        // The save count lets restoreToCount undo the clip whether or not clipPath succeeded.
        final int save = canvas.save();
        try {
            canvas.clipPath(clipPath);
        } catch (final UnsupportedOperationException e) {
            // If the canvas rejects path clipping, the exception is logged and the children are
            // drawn without rounded corners.
            Logger.logException(e);
        }
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is rebuilt on every size change because the rounded rectangle spans the full
        // 0,0 to w,h bounds.
        clipPath.reset();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        clipPath.close();
    }
}
