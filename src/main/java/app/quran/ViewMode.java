package app.quran;

import ao.a_2;
import ao.b_2;

public enum ViewMode {
    /**
     * Each constant carries its own int, independent of declaration order.
     */
    SURAH(0),
    MUSHAF(1);

    private static final a_2 entries = b_2.a(values());
    private final int value;

    private ViewMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
