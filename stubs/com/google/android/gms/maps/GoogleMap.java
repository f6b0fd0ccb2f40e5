// Stand-in for Google Maps (see MapView): keeps the camera (Web Mercator), the map type, markers and lines the code
// sets and has its MapView draw them; camera listeners hear every move on the main thread, as from the real map.
package com.google.android.gms.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<MarkerOptions> markers = new ArrayList<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    int mapType = MAP_TYPE_NORMAL;
    Location myLocation;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;
    private OnCameraMoveStartedListener moveStartedListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public final CameraPosition getCameraPosition() { return camera; }
    public final int getMapType() { return mapType; }
    public final void setMapType(int type) { mapType = type; view.invalidate(); }
    public final UiSettings getUiSettings() { return uiSettings; }
    public final Projection getProjection() { return new Projection(this); }
    public final boolean isMyLocationEnabled() { return myLocationEnabled; }

    /** Turns the my-location layer on or off: it shows the fixes of the location source while on. */
    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        if (enabled) activate(); else locationSource.deactivate();
    }

    public final void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) locationSource.deactivate();
        locationSource = source;
        if (myLocationEnabled && source != null) activate();
    }

    private void activate() {
        LocationSource source = locationSource;
        source.activate(location -> {
            if (locationSource == source && myLocationEnabled) {
                myLocation = location;
                view.invalidate();
            }
        });
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) { idleListener = listener; }
    public final void setOnCameraMoveListener(OnCameraMoveListener listener) { moveListener = listener; }
    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) { moveStartedListener = listener; }

    public final void moveCamera(CameraUpdate update) {
        moveTo(update.applyTo(camera), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, true);
    }

    /** Moves at once (the stand-in does not animate), then reports the animation finished. */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) main.post(callback::onFinish);
    }

    /** Nothing is ever in flight: animations end at once. */
    public final void stopAnimation() {
    }

    public final Marker addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
        return new Marker(options, () -> { markers.remove(options); view.invalidate(); });
    }

    public final Polyline addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
        return new Polyline(options, () -> { polylines.remove(options); view.invalidate(); });
    }

    /**
     * A camera move: started (unless startReason is 0: a gesture going on), moved, and (when it ends here) idle, each
     * told to its listener on the main thread.
     */
    void moveTo(CameraPosition position, int startReason, boolean ends) {
        camera = position;
        view.invalidate();
        if (startReason != 0) main.post(() -> { if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(startReason); });
        main.post(() -> { if (moveListener != null) moveListener.onCameraMove(); });
        if (ends) cameraIdle();
    }

    void cameraIdle() {
        main.post(() -> { if (idleListener != null) idleListener.onCameraIdle(); });
    }

    void deactivateLocation() {
        if (myLocationEnabled && locationSource != null) locationSource.deactivate();
    }

    // ----------------------------------------------------------------- Web Mercator, in the view's pixels

    double worldSize() {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
    }

    /** World pixel of a point, x from 180°W, y from the north edge. */
    double[] toWorld(LatLng point) {
        double size = worldSize();
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        return new double[]{(point.longitude + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    /** The point at a pixel of the view (camera target at its centre; no rotation). */
    LatLng fromScreen(double x, double y) {
        double size = worldSize();
        double[] centre = toWorld(camera.target);
        double worldX = centre[0] + x - view.getWidth() / 2.0;
        double worldY = Math.max(0, Math.min(size, centre[1] + y - view.getHeight() / 2.0));
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / size))));
        return new LatLng(latitude, worldX / size * 360 - 180);
    }
}
