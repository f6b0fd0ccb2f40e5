package com.beltero.android.sajde.util.location;

import android.location.Location;

public interface LocationCallback {

    void onFound(Location location);

    /**
     * Errors are reported as an int code, not as a LocationResult2 value.
     */
    void onError(int reason);

    void onSettingsOutdated();

    void onPromptRequired(LocationDetector.LocationError error);

    void onClosestLocationFound(int distance);
}
