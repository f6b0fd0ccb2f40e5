// Stand-in for Google Maps (see maps/MapView): a latitude band and a longitude span, which may cross 180°.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        if (point.latitude < southwest.latitude || point.latitude > northeast.latitude) return false;
        double west = southwest.longitude, east = northeast.longitude, lon = point.longitude;
        return west <= east ? lon >= west && lon <= east : lon >= west || lon <= east;
    }
}
