/*
 * Enum of the two dhikr kinds, each pairing a string key with a background drawable resource id
 * and an icon drawable resource id, plus a cached list of all constants in declaration order.
 */
package com.beltero.android.sajde.dhikr.data.model;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.beltero.android.sajde.R;

@Keep
public enum DhikrTypes {
    MORNING("morning_azkar", R.drawable.bg_dhikrs_morning, R.drawable.ic_dhikr_dashboard_sun),
    EVENING("evening_azkar", R.drawable.bg_dhikrs_evening, R.drawable.ic_dhikr_dashboard_moon);

    /**
     * Built once from values(), so getEntries returns the same list on every call, with MORNING
     * first and EVENING second.
     */
    private static final EnumEntries<DhikrTypes> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    private final int bg;
    private final int icon;

    DhikrTypes(String value, int bg, int icon) {
        this.value = value;
        this.bg = bg;
        this.icon = icon;
    }

    public static EnumEntries<DhikrTypes> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }

    public final int getBg() {
        return bg;
    }

    public final int getIcon() {
        return icon;
    }
}
