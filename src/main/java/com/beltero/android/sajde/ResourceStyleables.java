package com.beltero.android.sajde;

/**
 * The attribute sets the custom views read with obtainStyledAttributes, under the names they use.
 */
public final class ResourceStyleables {
    public static final int[] segmentedTabAttrs = R.styleable.SegmentedTab;
    public static final int[] roundedViewAttrs = R.styleable.RoundedView;

    private ResourceStyleables() {
    }
}
