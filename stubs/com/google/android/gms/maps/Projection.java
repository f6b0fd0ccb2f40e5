// Stand-in for Google Maps (see MapView): what the camera shows of the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    /** The bounds of the view's corners; all longitudes once the view is wider than the world. */
    public VisibleRegion getVisibleRegion() {
        LatLng southWest = map.fromScreen(0, map.view.getHeight());
        LatLng northEast = map.fromScreen(map.view.getWidth(), 0);
        if (map.view.getWidth() >= map.worldSize()) {
            southWest = new LatLng(southWest.latitude, -180);
            northEast = new LatLng(northEast.latitude, 180);
        }
        return new VisibleRegion(new LatLngBounds(southWest, northEast));
    }
}
