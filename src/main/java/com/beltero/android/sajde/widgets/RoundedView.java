/*
 * A FrameLayout that clips its children to a rounded rectangle, with one radius for both top
 * corners and another for both bottom corners. The constructors read the radii into the
 * eight-value radii array, onSizeChanged turns them into clipPath for the current size, and
 * dispatchDraw clips each child drawing pass to that path. Until the first size change the path is
 * empty.
 */
package com.beltero.android.sajde.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RoundedView extends FrameLayout {

    private float topRadius, bottomRadius;
    /**
     * Path.addRoundRect reads these as x/y pairs for top-left, top-right, bottom-right and
     * bottom-left, so entries 0-3 round the top corners and 4-7 the bottom ones.
     */
    final float[] radii = new float[8];
    private Path clipPath = new Path();
    private RectF bounds = new RectF();

    public RoundedView(Context context) {
        super(context);
        setCornerRadii(0, 0);
    }

    public RoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadiusAttr(attrs);
    }

    public RoundedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setRadiusAttr(attrs);
    }

    @TargetApi(21)
    public RoundedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setRadiusAttr(attrs);
    }

    /**
     * Applies topLeftRadius to both top corners and bottomLeftRadius to both bottom corners. The
     * clip path only picks up new values at the next size change.
     */
    private void setCornerRadii(float topLeftRadius, float bottomLeftRadius) {
        this.topRadius = topLeftRadius;
        this.bottomRadius = bottomLeftRadius;
        radii[0] = topRadius;
        radii[1] = topRadius;
        radii[2] = topRadius;
        radii[3] = topRadius;
        radii[4] = bottomRadius;
        radii[5] = bottomRadius;
        radii[6] = bottomRadius;
        radii[7] = bottomRadius;
    }

    private void setRadiusAttr(AttributeSet attrs) {
        if (attrs != null) {
            // The lookup uses a null namespace, so only unprefixed corner_radius_top and
            // corner_radius_bottom attributes are read, each as a dimension resource id. A missing
            // attribute yields 0, which leaves that edge square.
            int topResId = attrs.getAttributeResourceValue(null, "corner_radius_top", 0);
            int bottomResId = attrs.getAttributeResourceValue(null, "corner_radius_bottom", 0);
            float radiusValueTop = topResId != 0 ? getResources().getDimension(topResId) : 0;
            float radiusValueBottom = bottomResId != 0 ? getResources().getDimension(bottomResId) : 0;
            setCornerRadii(radiusValueTop, radiusValueBottom);
        } else
            setCornerRadii(0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The rect covers the whole new size. For example, 300x120 gives 0,0 to 300,120, whose
        // corners the radii then round off.
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        clipPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // Path clipping is not supported on hardware-accelerated canvases before API 18, so older
        // devices fall back to a software layer.
        if (android.os.Build.VERSION.SDK_INT < 18)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        try {
            canvas.clipPath(clipPath);
        } catch (UnsupportedOperationException e) {
            // Fail safe if clipPath method is not supported
            e.printStackTrace();
        }
        super.dispatchDraw(canvas);
        // Restoring to the saved count removes the clip before the parent goes on drawing.
        canvas.restoreToCount(saveCount);
    }

}
