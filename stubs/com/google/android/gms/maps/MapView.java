// Stand-in for Google Maps' MapView (play-services-maps; the real map is drawn by the Play services app, which the host
// lacks). getMapAsync hands over a GoogleMap that keeps the camera, map type, markers and lines the code sets; this view
// draws them plainly: a background by map type (light: normal/terrain, dark green: satellite/hybrid) with a graticule,
// the lines (geodesic ones along great circles), the markers' images and the my-location fix. A drag pans the camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "MapView.camera";

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Hands the map over on the main thread, once this call has returned. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Unlike the real MapView, which must be called on the main thread, this stub accepts a
        // call from any thread and still delivers the map on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (saved != null) {
            map.camera = new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2], 0, (float) saved[3]);
            map.mapType = (int) saved[4];
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.camera;
        outState.putDoubleArray(CAMERA_KEY, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.bearing, map.mapType});
    }

    /**
     * onStart, onResume, onPause, onStop and onLowMemory do nothing in this stub, unlike the real
     * MapView, where the host must forward these lifecycle calls so the map starts, pauses and
     * frees memory.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map.deactivateLocation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag is handled here, and it pans the camera; unlike the real map,
        // there is no pinch zoom, rotation, tilt or double-tap zoom.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                LatLng target = map.fromScreen(getWidth() / 2.0 - (event.getX() - lastX), getHeight() / 2.0 - (event.getY() - lastY));
                CameraPosition c = map.camera;
                map.moveTo(new CameraPosition(target, c.zoom, c.tilt, c.bearing),
                        dragging ? 0 : GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE, false);
                dragging = true;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) map.cameraIdle();
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean dark = map.mapType == GoogleMap.MAP_TYPE_SATELLITE || map.mapType == GoogleMap.MAP_TYPE_HYBRID;
        canvas.drawColor(dark ? 0xff2f3e2c : 0xfff2efe9);
        float density = getResources().getDisplayMetrics().density;
        canvas.save();
        // Only the bearing is drawn; the camera's tilt is kept but ignored, unlike the real map,
        // which draws a tilted view in perspective.
        canvas.rotate(-map.camera.bearing, getWidth() / 2f, getHeight() / 2f);
        if (map.mapType != GoogleMap.MAP_TYPE_NONE) drawGraticule(canvas, dark ? 0xff56684f : 0xffd3cfc4, density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (PolylineOptions line : new ArrayList<>(map.polylines)) {
            if (!line.isVisible() || line.getPoints().size() < 2) continue;
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path(line), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (MarkerOptions marker : new ArrayList<>(map.markers)) {
            if (marker.isVisible() && marker.getPosition() != null) drawMarker(canvas, marker, density);
        }
        if (map.myLocation != null) {
            double[] at = toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()), getWidth() / 2.0);
            paint.setColor(0xffffffff);
            canvas.drawCircle((float) at[0], (float) at[1], 9 * density, paint);
            paint.setColor(0xff4285f4);
            canvas.drawCircle((float) at[0], (float) at[1], 6 * density, paint);
        }
        canvas.restore();
    }

    /** Meridians and parallels every 360° / 2^(zoom + 2), i.e. 64 to 128dp apart along the equator. */
    private void drawGraticule(Canvas canvas, int color, float density) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(density);
        double step = 360 / Math.pow(2, Math.floor(map.camera.zoom) + 2);
        double stepPx = map.worldSize() * step / 360;
        double left = map.toWorld(map.camera.target)[0] - getWidth() / 2.0;
        for (double x = Math.ceil(left / stepPx) * stepPx - left; x <= getWidth(); x += stepPx) {
            canvas.drawLine((float) x, 0, (float) x, getHeight(), paint);
        }
        double south = map.fromScreen(0, getHeight()).latitude, north = map.fromScreen(0, 0).latitude;
        for (double lat = Math.ceil(south / step) * step; lat <= north; lat += step) {
            float y = (float) toScreen(new LatLng(lat, map.camera.target.longitude), 0)[1];
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    private void drawMarker(Canvas canvas, MarkerOptions marker, float density) {
        double[] at = toScreen(marker.getPosition(), getWidth() / 2.0);
        Drawable icon = marker.getIcon() == null ? null : getContext().getDrawable(marker.getIcon().getResourceId());
        if (icon == null) {
            // A marker without an icon is drawn as a plain red circle, unlike the real map, which
            // draws its default red pin.
            paint.setColor(0xffdb4437);
            canvas.drawCircle((float) at[0], (float) at[1] - 12 * density, 10 * density, paint);
            return;
        }
        int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
        int left = (int) Math.round(at[0] - marker.getAnchorU() * w), top = (int) Math.round(at[1] - marker.getAnchorV() * h);
        icon.setBounds(left, top, left + w, top + h);
        icon.draw(canvas);
    }

    /** The line's points on screen, each one's longitude taken the short way from the one before. */
    private Path path(PolylineOptions line) {
        List<LatLng> points = line.getPoints();
        List<LatLng> all = new ArrayList<>();
        all.add(points.get(0));
        for (int i = 1; i < points.size(); i++) {
            if (line.isGeodesic()) all.addAll(greatCircle(points.get(i - 1), points.get(i), 64));
            else all.add(points.get(i));
        }
        Path path = new Path();
        double lastX = getWidth() / 2.0;
        for (int i = 0; i < all.size(); i++) {
            double[] at = toScreen(all.get(i), lastX);
            if (i == 0) path.moveTo((float) at[0], (float) at[1]); else path.lineTo((float) at[0], (float) at[1]);
            lastX = at[0];
        }
        return path;
    }

    /** Points along the great circle from a (left out) to b (included). */
    private static List<LatLng> greatCircle(LatLng a, LatLng b, int steps) {
        double[] p = unit(a), q = unit(b);
        double angle = Math.acos(Math.max(-1, Math.min(1, p[0] * q[0] + p[1] * q[1] + p[2] * q[2])));
        List<LatLng> out = new ArrayList<>();
        for (int i = 1; i <= steps; i++) {
            double f = (double) i / steps;
            double s = Math.sin(angle);
            double wa = s < 1e-12 ? 1 - f : Math.sin((1 - f) * angle) / s, wb = s < 1e-12 ? f : Math.sin(f * angle) / s;
            double x = wa * p[0] + wb * q[0], y = wa * p[1] + wb * q[1], z = wa * p[2] + wb * q[2];
            out.add(new LatLng(Math.toDegrees(Math.atan2(z, Math.hypot(x, y))), Math.toDegrees(Math.atan2(y, x))));
        }
        return out;
    }

    private static double[] unit(LatLng point) {
        double lat = Math.toRadians(point.latitude), lon = Math.toRadians(point.longitude);
        return new double[]{Math.cos(lat) * Math.cos(lon), Math.cos(lat) * Math.sin(lon), Math.sin(lat)};
    }

    /** Screen pixel of a point, its x taken in the copy of the world nearest to nearX. */
    private double[] toScreen(LatLng point, double nearX) {
        double size = map.worldSize();
        double[] world = map.toWorld(point), centre = map.toWorld(map.camera.target);
        double x = world[0] - centre[0] + getWidth() / 2.0;
        x -= size * Math.round((x - nearX) / size);
        return new double[]{x, world[1] - centre[1] + getHeight() / 2.0};
    }
}
