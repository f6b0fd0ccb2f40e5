package com.beltero.android.sajde.geo;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

public class QiblaUtils {
    static final Location KAABA_LOCATION = new Location(LocationManager.GPS_PROVIDER);

    static {
        KAABA_LOCATION.setLatitude(21.422522);
        KAABA_LOCATION.setLongitude(39.826181);
    }

    /**
     * Compute the qibla bearing (degrees away from north) to Kaaba from the given location.
     *
     * @param location the location from which to compute the qibla bearing
     * @return the bearing to Kaaba
     */
    public static double getQiblaBearing(Location location) {
        // bearingTo yields a value from -180 to 180. Adding 360 and taking the remainder maps it
        // into 0 to 360: for example, -45 becomes 315 and 90 stays 90.
        return (location.bearingTo(KAABA_LOCATION) + 360) % 360;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting defaults to 0, which is read as airplane mode off.
        return Settings.Global.getInt(
                context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON,
                0
        ) != 0;
    }

    /**
     * The URI of the same setting that isAirplaneModeOn reads.
     */
    public static Uri getAirplaneModeUri() {
        return Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON);
    }
}
