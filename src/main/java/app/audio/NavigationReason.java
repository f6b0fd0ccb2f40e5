/*
 * Three navigation reasons; flags holds the EnumEntries list built from values().
 */
package app.audio;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NavigationReason {
    DEFAULT,
    ITEM_DISMISSED,
    POPUP_DISMISSED;

    private static final EnumEntries<NavigationReason> flags = EnumEntriesKt.enumEntries(values());
}
