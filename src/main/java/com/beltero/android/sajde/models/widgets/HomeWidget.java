package com.beltero.android.sajde.models.widgets;

public interface HomeWidget {
    int getId();
    void setId(int id);

    int getWidth();
    void setWidth(int width);

    boolean isValidWidth();

    int getHeight();
    void setHeight(int height);

    final class DefaultImpls {
        /**
         * Only a strictly positive width counts as valid, so zero and negative widths both fail.
         */
        public static boolean isValidWidth(HomeWidget thiz) {
            return thiz.getWidth() > 0;
        }
    }
}
