// Stand-in for Google Maps (see MapView): the settings of the built-in controls, kept; the stand-in draws none of them.
package com.google.android.gms.maps;

/**
 * Keeps only the control switches; lacks the library's gesture settings, such as
 * setScrollGesturesEnabled and setZoomGesturesEnabled.
 */
public final class UiSettings {
    private boolean compass = true, myLocationButton = true, mapToolbar = true, zoomControls, indoorLevelPicker = true;

    UiSettings() {
    }

    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isIndoorLevelPickerEnabled() { return indoorLevelPicker; }
    public void setIndoorLevelPickerEnabled(boolean enabled) { indoorLevelPicker = enabled; }
}
