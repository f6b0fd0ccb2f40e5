package app.launcher;

import ao.a_2;
import ao.b_2;

public enum IconState {
    ICON, IS_CURRENT, IS_PLUS_ENABLED;
    /**
     * Built once at class load from values(), in declaration order.
     */
    private static final a_2 VALUES = b_2.a(values());
}
