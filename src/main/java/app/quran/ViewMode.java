/*
 * Names two modes, SURAH and MUSHAF, each holding a fixed int (0 and 1) that getValue returns
 * unchanged.
 */
package app.quran;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewMode {
    SURAH(0),
    MUSHAF(1);

    private static final EnumEntries<ViewMode> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    private ViewMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
