/*
 * Custom view that draws the qibla marker: a filled circle with the Kaaba bitmap on it, a smaller
 * pointer dot above it, and a vertical line across a ring of width circleWidth. initialize, which
 * every constructor calls, loads all paints, sizes and the bitmap once, and onDraw centres
 * everything horizontally.
 */
package com.beltero.android.sajde.geo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.R;

public class Kaaba extends View {
    private Paint kaabaPaint;
    private Paint pointerPaint;
    private Paint linePaint;
    private float kaabaDiameter;
    private float pointerDiameter;
    private float pointerPadding;
    /**
     * Diameter of the ring the marker sits on; onDraw puts the Kaaba circle's centre at the ring's
     * top edge, h / 2 - circleWidth / 2.
     */
    private float circleWidth;
    private float circleLinePadding;
    private Bitmap kaabaBitmap;

    public float getCircleWidth() {
        return circleWidth;
    }

    /**
     * Float overload: stores the width and calls invalidate so the marker moves on the next frame.
     */
    public void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
        invalidate();
    }

    public Kaaba(Context context) {
        super(context);
        initialize(context);
    }

    public Kaaba(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize(context);
    }

    public Kaaba(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initialize(context);
    }

    public Kaaba(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context c) {
        Resources res = c.getResources();

        kaabaPaint = new Paint();
        kaabaPaint.setStyle(Paint.Style.FILL);
        kaabaPaint.setColor(res.getColor(R.color.compass_kaaba));
        kaabaPaint.setAntiAlias(true);
        kaabaPaint.setFilterBitmap(true);
        kaabaPaint.setDither(true);

        pointerPaint = new Paint();
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(res.getColor(R.color.compass_qibla_pointer));
        pointerPaint.setAntiAlias(true);
        pointerPaint.setFilterBitmap(true);
        pointerPaint.setDither(true);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(AppUtils.dpToPx(1.5));
        linePaint.setColor(res.getColor(R.color.compass_qibla_line));
        linePaint.setAntiAlias(true);
        linePaint.setFilterBitmap(true);
        linePaint.setDither(true);

        kaabaDiameter = res.getDimension(R.dimen.compass_kaaba_circle_diameter);
        pointerDiameter = res.getDimension(R.dimen.compass_qibla_pointer_diameter);
        pointerPadding = res.getDimension(R.dimen.compass_qibla_pointer_padding);
        // Scaled by 1.3 and then truncated to whole pixels; for example, a 10.5 px dimension gives
        // 13.65, which is stored as 13.0.
        circleLinePadding = (int)(res.getDimension(R.dimen.compass_white_circle_line_padding)
                * 1.3);

        Drawable icon = ContextCompat.getDrawable(c, R.drawable.kaaba);
        // The drawable is cast to BitmapDrawable; when none is found, kaabaBitmap stays null and
        // onDraw skips the bitmap.
        if (icon != null) {
            BitmapDrawable iconBitmapDrawable = (BitmapDrawable) icon;
            kaabaBitmap = iconBitmapDrawable.getBitmap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres use integer w / 2 and h / 2. With h 400, circleWidth 300, kaabaDiameter 40,
        // pointerDiameter 10 and pointerPadding 4, the Kaaba circle centres at y 50 and the
        // pointer at 50 - 20 - 5 - 4 = 21. The line runs from 50 + circleLinePadding down to 350 -
        // circleLinePadding.
        int w = getWidth();
        int h = getHeight();
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        // Draw Kaaba circle
        canvas.drawCircle(
                w / 2,
                h / 2 - circleWidth / 2f,
                kaabaDiameter / 2f,
                kaabaPaint);

        // Draw qibla pointer
        canvas.drawCircle(w / 2,
                h / 2 - circleWidth / 2f - kaabaDiameter / 2f - pointerDiameter / 2f
                        - pointerPadding,
                pointerDiameter / 2f,
                pointerPaint);

        // draw line
        canvas.drawLine(
                w / 2,
                h / 2 - circleWidth / 2f + circleLinePadding,
                w / 2,
                h / 2 + circleWidth / 2f - circleLinePadding,
                linePaint);

        // The bitmap is centred on the Kaaba circle; its half sizes use integer division, so odd
        // sizes leave it up to half a pixel off centre.
        if (kaabaBitmap != null) {
            canvas.drawBitmap(
                    kaabaBitmap,
                    w / 2 - kaabaBitmap.getWidth() / 2,
                    h / 2 - kaabaBitmap.getHeight() / 2 - circleWidth / 2f,
                    kaabaPaint);
        }
    }

    /**
     * The int overload is chosen for int arguments. It stores the width without calling
     * invalidate, so the view changes only when something else triggers a redraw.
     */
    public void setCircleWidth(int w) {
        circleWidth = w;
    }
}
