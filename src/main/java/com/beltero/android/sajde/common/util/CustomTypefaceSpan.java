/*
 * Text span that sets a font on the paint both when text is measured and when it is drawn, so
 * layout and rendering use the same metrics. A given Typeface is applied as is; otherwise a family
 * name is resolved with the paint's current style, and bold or italic the resolved font lacks is
 * simulated.
 */
package com.beltero.android.sajde.common.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    private String familyName;
    private Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this(null, typeface);
    }


    private CustomTypefaceSpan(String family, Typeface typeface) {
        familyName = family;
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }

    private void applyTypeface(Paint paint) {
        if (typeface != null) paint.setTypeface(typeface);
        else if (familyName != null) applyFontFamily(paint, familyName);
    }

    private void applyFontFamily(Paint paint, String family) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null)
            oldStyle = Typeface.NORMAL;
        else
            oldStyle = old.getStyle();

        Typeface newTypeface = Typeface.create(family, oldStyle);
        // Style bits the old typeface asked for that the resolved one lacks; for example an old
        // BOLD_ITALIC with a family that only gives ITALIC leaves BOLD, which becomes fake bold.
        int fake = oldStyle & ~newTypeface.getStyle();

        if ((fake & Typeface.BOLD) != 0)
            paint.setFakeBoldText(true);

        // A skew of -0.25 slants the glyphs to imitate italic.
        if ((fake & Typeface.ITALIC) != 0)
            paint.setTextSkewX(-0.25F);

        paint.setTypeface(newTypeface);
    }
}
