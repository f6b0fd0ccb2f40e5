/*
 * Computes a qibla bearing off the main thread, then posts it to a handler from onPostExecute
 * through deliverBearing.
 */
package com.beltero.android.sajde.geo;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltero.android.sajde.AppUtils;

public class QiblaBearingTask extends AsyncTask<Location, Void, Double> {
    private final Handler handler;
    private final Location deviceLocation = new Location(LocationManager.GPS_PROVIDER);
    private Activity activity;

    public QiblaBearingTask(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * Only the first location is read, so at least one must be passed. Its latitude and longitude
     * are copied into one reused Location, and the result lies in 0 to 360; for example, a
     * bearingTo of -45 gives 315.
     */
    protected Double computeBearing(Location... deviceLocation) {
        this.deviceLocation.setLatitude(deviceLocation[0].getLatitude());
        this.deviceLocation.setLongitude(deviceLocation[0].getLongitude());
        return QiblaUtils.getQiblaBearing(this.deviceLocation);
    }

    protected void deliverBearing(Double bearing) {
        // Skips delivery once the activity is gone; the message carries what 3 and the bearing
        // under the key deviceLocation, and any failure is only printed.
        if (!AppUtils.isActivityAlive(activity)) return;
        try {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            Bundle bundle = new Bundle();
            bundle.putDouble("deviceLocation", bearing);
            msg.setData(bundle);
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Double doInBackground(Location... locations) {
        return computeBearing(locations);
    }

    @Override
    protected void onPostExecute(Double bearing) {
        deliverBearing(bearing);
    }
}
