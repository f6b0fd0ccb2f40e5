/*
 * Keeps the colours, radius and stroke thickness in plain fields and builds a fresh
 * GradientDrawable on every setter call and on every selection change. The result therefore does
 * not depend on the order of the setter calls; the latest values always win. Until setColors runs,
 * all four colours are 0, and until setRadius and setThickness run, both are 0.
 */
package tabitems;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One segment of a SegmentedTab: an outlined title, filled with the primary color while selected.
 * Subclasses say which corners are rounded.
 */
public abstract class SegmentTabItem extends AppCompatTextView {
    private int primaryColor;
    private int secondaryColor;
    private int selectedTextColor;
    private int unselectedTextColor;
    /**
     * When set, this list decides the text colour in place of the selected and unselected pair.
     */
    private ColorStateList textColorState;
    private int radius;
    private int thickness;

    protected SegmentTabItem(final Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
    }

    /** The corner radii (top-left, top-right, bottom-right, bottom-left) for the given radius. */
    protected abstract float[] cornerRadii(float radius);

    public void setColors(final int primaryColor, final int secondaryColor, final int selectedTextColor,
                          final int unselectedTextColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
        refresh();
    }

    public void setTextColorState(final ColorStateList textColorState) {
        this.textColorState = textColorState;
        refresh();
    }

    public void setRadius(final int radius) {
        this.radius = radius;
        refresh();
    }

    public void setThickness(final int thickness) {
        this.thickness = thickness;
        refresh();
    }

    public void setTitle(final String title) {
        setText(title);
    }

    /**
     * TextView's one-argument setTextSize reads the size as sp, so this override reads it as dp
     * instead.
     */
    @Override
    public void setTextSize(final float size) {
        // The size is in dp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * Calls super first, so isSelected() inside refresh already returns the new value.
     */
    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);
        refresh();
    }

    private void refresh() {
        final float r = radius;
        final float[] corners = cornerRadii(r);
        // GradientDrawable wants an x and a y radius for each corner, so each of the four values
        // is written twice. For example, {r,0,0,r} becomes {r,r,0,0,0,0,r,r}.
        final float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = corners[i];
            radii[2 * i + 1] = corners[i];
        }
        final GradientDrawable background = new GradientDrawable();
        background.setCornerRadii(radii);
        // Selected segments are filled with the primary colour and unselected ones with the
        // secondary; the outline uses the primary colour in both cases.
        background.setColor(isSelected() ? primaryColor : secondaryColor);
        background.setStroke(thickness, primaryColor);
        setBackground(background);
        // A colour list lets the view pick its text colour from its own state. Without one, the
        // colour is set directly from the current selection.
        if (textColorState != null) {
            setTextColor(textColorState);
        } else {
            setTextColor(isSelected() ? selectedTextColor : unselectedTextColor);
        }
    }
}
