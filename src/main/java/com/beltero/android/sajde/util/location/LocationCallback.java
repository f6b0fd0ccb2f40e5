package com.beltero.android.sajde.util.location;

import android.location.Location;

public interface LocationCallback {

    void onLocationFound(Location location);

    /**
     * The location settings allow a request; the code is 0.
     */
    void onSettingsSatisfied(int code);

    void onPromptShown();

    void onFailed(LocationDetector.LocationError error);

    /**
     * A settings status code, such as RESOLUTION_REQUIRED while the settings dialog is shown.
     */
    void onClosestLocationResult(int code);
}
