/*
 * Three icon states, with an EnumEntries list built once from values().
 */
package app.launcher;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IconState {
    ICON, IS_CURRENT, IS_PLUS_ENABLED;
    private static final EnumEntries<IconState> VALUES = EnumEntriesKt.enumEntries(values());
}
