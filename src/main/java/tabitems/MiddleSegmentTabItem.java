package tabitems;

import android.content.Context;

/**
 * The middle segment of a SegmentedTab: no corners rounded.
 */
public class MiddleSegmentTabItem extends SegmentTabItem {
    public MiddleSegmentTabItem(final Context context) {
        super(context);
    }

    @Override
    protected float[] cornerRadii(final float r) {
        return new float[]{0f, 0f, 0f, 0f};
    }
}
