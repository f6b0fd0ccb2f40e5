/*
 * Enumerates five constants in declaration order and keeps them as a Kotlin EnumEntries list built
 * from values().
 */
package permission;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionField {
    IS_GRANTED,
    ICON,
    TITLE,
    DESCRIPTION,
    BUTTON_TEXT;

    private static final EnumEntries<PermissionField> ENTRIES = EnumEntriesKt.enumEntries(values());
}
