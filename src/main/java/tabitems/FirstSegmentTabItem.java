package tabitems;

import android.content.Context;

/**
 * The first segment of a SegmentedTab: the left corners rounded.
 */
public class FirstSegmentTabItem extends SegmentTabItem {
    public FirstSegmentTabItem(final Context context) {
        super(context);
    }

    @Override
    protected float[] cornerRadii(final float r) {
        return new float[]{r, 0f, 0f, r};
    }
}
