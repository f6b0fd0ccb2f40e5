/*
 * Host callbacks that switch compass sensor listening and GPS listening on or off.
 */
package com.beltero.android.sajde.geo;

import ui.base.FragmentHost;

public interface CompassSettingsListener extends FragmentHost {
    void setSensorListening(boolean sensorListening);

    void setGpsListening(boolean gpsListening);
}
