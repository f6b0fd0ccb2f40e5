/*
 * Turns a Location into a street address in the background and hands the outcome back to a
 * caller-supplied ResultReceiver. The intent carries both the location and the receiver. The
 * geocoder is asked for one address. The receiver gets code 1 with that address, or code 0 with a
 * null address when the lookup failed or found nothing.
 */
package com.beltero.android.sajde.geo;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FetchAddressService extends IntentService {

    protected ResultReceiver receiver;

    public FetchAddressService() {
        super("FetchAddressService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Stays empty unless a catch sets it, so "no address found" is logged only when the
        // geocoder ran cleanly but returned nothing.
        String errorMessage = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        Location location = intent.getParcelableExtra("com.beltero.android.sajde.GEO_LOCATION_DATA_EXTRA");
        List<Address> addresses = null;
        // deliverResult sends through this field, so every intent must carry the receiver extra.
        receiver = intent.getParcelableExtra("com.beltero.android.sajde.GEO_RECEIVER");

        try {
            // A null location extra throws out of the handler, because only IOException and
            // IllegalArgumentException are caught.
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1
            );
        } catch (IOException ioException) {
            errorMessage = "Service not available";
            Log.e("SAJDE", errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = "invalid lat, long";
            Log.e("SAJDE", errorMessage + ". " +
                    "Latitude = " + location.getLatitude() + ", Longitude = " +
                    location.getLongitude(), illegalArgumentException);
        }

        if (addresses == null || addresses.size() == 0) {
            if (errorMessage.isEmpty()) {
                Log.e("SAJDE", "no address found");
            }

            // Both failures and empty results reach the receiver the same way: code 0 with a null
            // address in the bundle.
            deliverResult(0, null);
        } else {
            Log.i("SAJDE", "address found");
            Address address = addresses.get(0);

            deliverResult(1, address);
        }
    }

    private void deliverResult(int code, Address address) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.beltero.android.sajde.GEO_RESULT_ADDRESS", address);
        receiver.send(code, bundle);
    }
}
