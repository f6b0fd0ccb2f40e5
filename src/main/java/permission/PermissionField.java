package permission;

import enums.FlagSet;
import enums.FlagSets;

public enum PermissionField {
    IS_GRANTED,
    ICON,
    TITLE,
    DESCRIPTION,
    BUTTON_TEXT;

    /**
     * ENTRIES is built from values(), so any new constant is included automatically.
     */
    private static final FlagSet ENTRIES = FlagSets.of(values());
}
