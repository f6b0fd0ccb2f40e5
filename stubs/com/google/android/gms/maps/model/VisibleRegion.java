// Stand-in for Google Maps (see maps/MapView): the part of the map on screen (no tilt, so its bounds are enough).
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
