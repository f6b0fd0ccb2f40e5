/*
 * Custom view that draws a compass rose: a cross of two lines, with four direction abbreviations
 * from string resources just past the line ends, the north one in its own colour. readAttributes,
 * which every constructor calls, reads styled attributes and dimensions into fields and builds the
 * three paints once. onDraw only uses those paints and the stored resources.
 */
package com.beltero.android.sajde.geo;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.R;

import logging.Logger;

public class Rosetta extends View {
    private Paint linePaint;
    private Paint textPaint;
    private Paint northTextPaint;

    private int lineColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private int northTextColor = Color.WHITE;
    /**
     * Pixels left free at each end of the cross lines; each letter sits letterPadding beyond this.
     */
    private int linePadding = 0;
    private float lineWidth = 0;
    private int letterPadding = 0;
    private Typeface typeface = Typeface.DEFAULT;

    /**
     * Kept so onDraw can look up the four direction strings on every draw.
     */
    private Resources resources;

    public Rosetta(Context context) {
        super(context);
        readAttributes(context, null, 0, 0);
    }

    public Rosetta(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
    }

    public Rosetta(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    public Rosetta(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    // Offsets used to place the text's bounds around the point it is drawn at
    private float[] measureTextOffsets(String s, Paint p, Canvas c) {
        Rect bounds = new Rect();
        int h = bounds.height();
        int w = bounds.width();
        float x, y;
        c.getClipBounds(bounds);
        p.getTextBounds(s, 0, s.length(), bounds);
        x = 0f + (w / 2f) - (bounds.width() / 2f) - bounds.left;
        y = 0f + (h / 2f) + (bounds.height() / 2f) - bounds.bottom;
        // Absolute values are returned. Callers subtract offsets[0] from the x position and add
        // offsets[1] to the baseline y, roughly centring each letter on its anchor.
        return new float[]{Math.abs(x), Math.abs(y)};
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        resources = context.getResources();
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.Rosetta,
                defStyleAttr,
                defStyleRes
        );

        // Dimension defaults are read before the TypedArray so attributes can override them.
        // linePadding is replaced only when that attribute is set, and lineWidth starts at 1 dp.
        letterPadding = resources.getDimensionPixelSize(R.dimen.compass_white_circle_letter_padding);
        linePadding = resources.getDimensionPixelSize(R.dimen.compass_white_circle_line_padding);
        lineWidth = AppUtils.dpToPx(1.0);

        try {

            // The indices 0 to 5 are positions in R.styleable.Rosetta. They must stay in
            // step with that array's order: line colour, line padding, line width, north text
            // colour, text colour, font.
            lineColor = a.getColor(0, lineColor);
            textColor = a.getColor(4, textColor);
            northTextColor = a.getColor(3, northTextColor);
            lineWidth = a.getDimension(2, lineWidth);

            if (a.hasValue(1)) {
                linePadding = a.getDimensionPixelSize(1, linePadding);
            }

            // The font is loaded only when the attribute is present; otherwise Typeface.DEFAULT
            // stays.
            if (a.hasValue(5)) {
                int textFontId = a.getResourceId(5, 0);
                typeface = ResourcesCompat.getFont(context, textFontId);
            }

        } catch (Exception e) {
            // On any failure the error is logged and the fields keep the values they held before
            // it, so the paints below are still built.
            Logger.log(e);
        } finally {
            // Recycled in finally, so the TypedArray is released even after an exception.
            a.recycle();
        }

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);
        linePaint.setFilterBitmap(true);
        linePaint.setDither(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setDither(true);
        textPaint.setSubpixelText(true);
        textPaint.setTypeface(typeface);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(resources.getDimension(R.dimen.compass_white_circle_letter_size));
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Copies every setting of textPaint, so the north letter differs only in colour.
        northTextPaint = new Paint(textPaint);
        northTextPaint.setColor(northTextColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a 300 by 300 view, linePadding 20 and letterPadding 10, the lines run from 20 to
        // 280. West is anchored at x 10 and east at 290, the south baseline sits near 290 and the
        // north near 10, each shifted by its measured offsets.
        int w = getWidth();
        int h = getHeight();
        int x = w / 2;
        int y = h / 2;

        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        float[] offsets;
        String letter;

        // Draw the cross lines
        canvas.drawLine(x, linePadding, x, h - linePadding, linePaint);
        canvas.drawLine(linePadding, y, w - linePadding, y, linePaint);

        letter = resources.getString(R.string.compass_westAbbr);
        offsets = measureTextOffsets(letter, textPaint, canvas);
        canvas.drawText(letter, 0 + linePadding - letterPadding - offsets[0], y + offsets[1], textPaint);

        letter = resources.getString(R.string.compass_eastAbbr);
        offsets = measureTextOffsets(letter, textPaint, canvas);
        canvas.drawText(letter, w - linePadding + letterPadding - offsets[0], y + offsets[1], textPaint);

        letter = resources.getString(R.string.compass_southAbbr);
        offsets = measureTextOffsets(letter, textPaint, canvas);
        canvas.drawText(letter, x - offsets[0], h - linePadding + letterPadding + offsets[1], textPaint);

        letter = resources.getString(R.string.compass_northAbbr);
        offsets = measureTextOffsets(letter, northTextPaint, canvas);
        canvas.drawText(letter, x - offsets[0], 0 + linePadding - letterPadding + offsets[1], northTextPaint);
    }

    /**
     * Changes only the line paint and does not call invalidate, so the new colour shows on the
     * next redraw.
     */
    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    /**
     * Affects the west, east and south letters; the north letter keeps its own paint, and no
     * redraw is requested.
     */
    public void setTextColor(int color) {
        textPaint.setColor(color);
    }
}
