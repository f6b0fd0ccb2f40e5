/*
 * At construction, and again whenever setTextAppearance is called, looks up a line height in the
 * text appearance style and applies it with setLineHeight. Both paths first check a boolean theme
 * attribute that defaults to true. Construction also skips the lookup when the view's own
 * attributes or default style already give a line height.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.f0_2;

import app.res.FeatureKeys;
import app.res.ResourceIds;
import app.resources.AttributeResolver;
import app.resources.DimensionResolver;
import app.theme.ThemeOverlayWrapper;

/**
 * TextView that applies the line height defined in its text appearance, unless a line height is
 * set on the view itself.
 */
public class LineHeightTextView extends f0_2 {

    public LineHeightTextView(Context context) {
        this(context, null);
    }

    public LineHeightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context passes through ThemeOverlayWrapper before the superclass sees it, so
        // getContext() and its theme in applyStyleAttributes are the wrapped ones.
        super(
                ThemeOverlayWrapper.wrap(
                        context,
                        attrs,
                        defStyleAttr,
                        0),
                attrs,
                defStyleAttr);
        applyStyleAttributes(attrs, defStyleAttr, 0);
    }

    @Deprecated
    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(ThemeOverlayWrapper.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
        applyStyleAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private void applyStyleAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();

        if (!isFeatureEnabled(context)) {
            return;
        }

        Resources.Theme theme = context.getTheme();

        // A line height set on the view itself takes precedence over the text appearance
        if (hasTextAttributes(context, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }

        int styleResId = getStyleResourceId(theme, attrs, defStyleAttr, defStyleRes);

        // -1 is the default returned when no text appearance style is set, in which case nothing
        // is applied.
        if (styleResId != -1) {
            applyLineHeight(theme, styleResId);
        }
    }

    @Override public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);

        // This path skips the view-level check made during construction, so a line height in the
        // new appearance is applied even if the view set its own.
        if (isFeatureEnabled(context)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }

    private void applyLineHeight(Resources.Theme theme, int styleResId) {
        // Reads both line height attributes from the style itself; the first that resolves to a
        // non-negative pixel size wins.
        TypedArray a = theme.obtainStyledAttributes(styleResId, ResourceIds.LINE_HEIGHT_ATTRS);
        int lineHeight = findFirstValidAttribute(getContext(), a, ResourceIds.LINE_HEIGHT_ATTR,
                ResourceIds.LINE_HEIGHT_DEFAULT_ATTR);
        a.recycle();

        // -1 means neither attribute was present, and the current line height is left as it is.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean isFeatureEnabled(Context context) {
        // A missing attribute counts as enabled because of the true default.
        return AttributeResolver.resolveBoolean(
                context,
                FeatureKeys.LINE_HEIGHT_ENABLED,
                true);
    }

    private static int getStyleResourceId(Resources.Theme theme, AttributeSet attrs,
                                          int defStyleAttr, int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attrs, ResourceIds.TEXT_STYLE_ATTRS, defStyleAttr, defStyleRes);
        int styleId = a.getResourceId(ResourceIds.TEXT_STYLE_RES_ATTR, -1);
        a.recycle();
        return styleId;
    }

    private static boolean hasTextAttributes(Context context, Resources.Theme theme,
                                             AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attrs, ResourceIds.TEXT_STYLE_ATTRS, defStyleAttr, defStyleRes);
        int lineHeight = findFirstValidAttribute(context, a,
                ResourceIds.TEXT_LINE_HEIGHT_ATTR,
                ResourceIds.TEXT_LINE_HEIGHT_DEFAULT_ATTR);
        a.recycle();
        // True when either view-level line height attribute resolves, whether from the layout,
        // defStyleAttr or defStyleRes.
        return lineHeight != -1;
    }

    private static int findFirstValidAttribute(Context context, TypedArray a, int... attrIds) {
        int value = -1;
        // Stops at the first value >= 0. With attributes (A, B) where A is unset and B resolves to
        // 24 px, the first pass gives -1 and the second 24, so 24 is returned; with both unset the
        // result stays -1.
        for (int i = 0; i < attrIds.length && value < 0; i++) {
            value = DimensionResolver.getDimensionPixelSize(context, a, attrIds[i], -1);
        }
        return value;
    }
}
