package com.beltero.android.sajde.models.widgets;

import android.os.Parcelable;

import com.beltero.android.sajde.common.util.ScreenInfo;

import widgettype.WidgetType;

/**
 * The constants here are duplicated in Companion, so change both sets together.
 */
public interface WidgetContract extends Parcelable {
    float CITY_FONT_SIZE_FACTOR = 1.0F;
    float DATE_FONT_SIZE_FACTOR = 0.825F;
    double FONT_SIZE_FACTOR_MAX = 1.2;
    double FONT_SIZE_FACTOR_MIN = 0.8;
    int FONT_SIZE_MAX_PROGRESS = 2;
    /**
     * 51 internal steps of 5 give 255, which equals OPACITY_MAX.
     */
    int OPACITY_INTERNAL_MAX = 51;
    int OPACITY_INTERNAL_STEP = 5;
    long OPACITY_MAX = 255L;
    long OPACITY_MIN = 0L;

    WidgetType getWidgetType();
    void setWidgetType(WidgetType widgetType);

    int getOpacity();
    void setOpacity(int opacity);

    long getUpdateTime();
    void setUpdateTime(long updateTime);

    float getFontSizeFactor();
    void setFontSizeFactor(float factor);

    float getFontSize();

    final Companion companion = Companion.INSTANCE;

    final class Companion {
        static final WidgetContract.Companion INSTANCE = new WidgetContract.Companion();

        /**
         * Mirrors the interface constants above and must keep the same values.
         */
        static final public long OPACITY_MIN = 0x0;
        static final public long OPACITY_MAX = 0xFF;

        static final public int OPACITY_INTERNAL_MAX = 0x33;
        static final public int OPACITY_INTERNAL_STEP = 5;

        public static final int FONT_SIZE_MAX_PROGRESS = 2;
        public static final float DATE_FONT_SIZE_FACTOR = 0.825f;
        public static final float CITY_FONT_SIZE_FACTOR = 1f;

        public static final double FONT_SIZE_FACTOR_MIN = 0.8;
        public static final double FONT_SIZE_FACTOR_MAX = 1.2;

        private Companion() {}

        /**
         * Maps progress 0, 1 and 2 to factors 0.8, 1.0 and 1.2.
         */
        public final float toFontSizeFactor(int progress){
            // Any progress outside 0..2 falls back to this value, the same as the minimum.
            float result = 0.8f;
            switch(progress){
                case 0:
                    result = (float) WidgetContract.Companion.FONT_SIZE_FACTOR_MIN;
                    break;
                case 1:
                    result = 1f;
                    break;
                case 2:
                    result = (float) WidgetContract.Companion.FONT_SIZE_FACTOR_MAX;
                    break;
            }
            return result;
        }

        /**
         * Inverse of toFontSizeFactor. Any factor that is not exactly one of the three values maps
         * to progress 1.
         */
        public final int toFontSizeProgress(float factor){
            int result = 1;
            // Exact float equality works because both sides use the same (float) cast that
            // toFontSizeFactor returns.
            if(factor == (float)WidgetContract.Companion.FONT_SIZE_FACTOR_MAX){
                result = 2;
            } else if(factor == 1f){
                result = 1;
            } else if(factor == (float) WidgetContract.Companion.FONT_SIZE_FACTOR_MIN){
                result = 0;
            }
            return result;
        }

        public final float getLabelFontSize(){
            // Large screens are checked first and get 17, medium get 14, all others get 11.5.
            return ScreenInfo.INSTANCE.isLargeScreen() ? 17 : ScreenInfo.INSTANCE.isMediumScreen() ? 14 : 11.5f;
        }
    }

    final class DefaultImpls {

        static public float getFontSize(WidgetContract thiz){
            // The factor scales a base of 20, 17 or 14. For example, 1.2 on a large screen gives
            // 24.
            return thiz.getFontSizeFactor() * (ScreenInfo.INSTANCE.isLargeScreen() ? 20 : ScreenInfo.INSTANCE.isMediumScreen() ? 17 : 14);
        }
    }

}
