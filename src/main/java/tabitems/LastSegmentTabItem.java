package tabitems;

import android.content.Context;

/**
 * The last segment of a SegmentedTab: the right corners rounded.
 */
public class LastSegmentTabItem extends SegmentTabItem {
    public LastSegmentTabItem(final Context context) {
        super(context);
    }

    @Override
    protected float[] cornerRadii(final float r) {
        return new float[]{0f, r, r, 0f};
    }
}
