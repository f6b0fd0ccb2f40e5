package com.beltero.android.sajde.util.location;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Reference to location update status.
 *
 */
public enum LocationResult2 {
    LOCATION_READY,
    LOCATION_FAILED,
    LOCATION_PROMPT_OK,
    LOCATION_PROMPT_CANCEL,
    LOCATION_RESOLUTION_REQUIRED,
    LOCATION_SUCCESS,
    NO_CONNECTION,
    /**
     * Closest location found
     */
    CLOSEST_LOCATION_FOUND,
    /**
     * Closest location not found
     */
    CLOSEST_LOCATION_NOT_FOUND,
    /**
     * Closest location error
     */
    CLOSEST_LOCATION_ERROR;
    /**
     * The table is built from values(), so any constant added later is covered without changing
     * this line.
     */
    private static final EnumEntries<LocationResult2> LOOKUP_TABLE = EnumEntriesKt.enumEntries(LocationResult2.values());
}
