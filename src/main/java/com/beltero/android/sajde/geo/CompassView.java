/*
 * View-side contract for the compass screen, covering heading and rotation, device location
 * updates, compass visibility, progress, and messages passed by an int id.
 */
package com.beltero.android.sajde.geo;

import android.location.Location;

public interface CompassView {
    void locateMe();

    void refreshCompass();

    void setHeading(float rotation);

    int getCompassRotation();

    void showMessage(int messageId);

    void setFollowLocation(boolean follow);

    void setCompassVisible(boolean visible);

    void showLocationUnavailable();

    void hideProgress();

    void updateDeviceLocation(Location location);
}
