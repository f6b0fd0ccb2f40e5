package com.beltero.android.sajde.analytics;

/**
 * The parameter keys of an AnalyticsEvents event: what kind of item it is about and which one.
 */
public enum ExtraKeys {
    DEFAULT("type", "value");

    private final String typeKey;
    private final String valueKey;

    ExtraKeys(String typeKey, String valueKey) {
        this.typeKey = typeKey;
        this.valueKey = valueKey;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public String getValueKey() {
        return valueKey;
    }
}
