/*
 * Sort keys for a list, either by NAME or by IS_SELECTED.
 */
package app.ui.base;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ListSortKey {
    NAME,
    IS_SELECTED;

    private static final EnumEntries KEY_VALUES = EnumEntriesKt.enumEntries(values());
}
