package com.beltero.android.sajde.analytics;

/**
 * Events the old dhikr screen logs through Analytics.logEvent, by name.
 */
public enum AnalyticsEvents {
    /** A dhikr is opened for counting; ExtraKeys.DEFAULT carries its mode and title. */
    zikrEvent("zikr");

    private final String name;

    AnalyticsEvents(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
