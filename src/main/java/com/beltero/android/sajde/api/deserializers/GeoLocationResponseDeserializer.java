package com.beltero.android.sajde.api.deserializers;

import com.beltero.android.sajde.api.response.Location.GeoLocationResponse;

import java.lang.reflect.Type;

import app.json.d_2;
import app.json.g_2;
import app.json.h_2;
import app.json.i_2;
import app.json.k_2;

import app.notify.PrayerManager;

/**
 * Here data is a single object rather than an array, so only one location is processed.
 */
public class GeoLocationResponseDeserializer implements h_2<GeoLocationResponse> {
    @Override
    public GeoLocationResponse deserialize(i_2 json,
                                           Type typeOfT,
                                           g_2 context) {
        d_2 gson = PrayerManager.Companion.getInstance().getLocationHelper();

        k_2 root = json.g();

        if (root.w("data")) {
            i_2 data = root.v("data");
            if (data != null && data.o()) {
                k_2 dataJo = data.g();
                // Rename translation language keys
                BaseLocationResponseDeserializer.renameTranslationKeys(dataJo);
                // Runs after the rename, the same order as the list deserializer.
                BaseLocationResponseDeserializer.copyTranslationsAndMethod(gson, dataJo);
            }
        }
        return gson.j(json, typeOfT);
    }
}
