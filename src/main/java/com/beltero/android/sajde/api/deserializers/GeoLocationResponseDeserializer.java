/*
 * Gson deserializer for a single-location response, where "data" is one object and not an array.
 * It renames that object's translation keys, then copies its translations and the params and
 * translations of its nested method object. Finally it parses the edited tree into the target
 * type.
 */
package com.beltero.android.sajde.api.deserializers;

import com.beltero.android.sajde.api.response.Location.GeoLocationResponse;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.notify.PrayerManager;

public class GeoLocationResponseDeserializer implements JsonDeserializer<GeoLocationResponse> {
    @Override
    public GeoLocationResponse deserialize(JsonElement json,
                                           Type typeOfT,
                                           JsonDeserializationContext context) {
        Gson gson = PrayerManager.Companion.getInstance().getGson();

        JsonObject root = json.getAsJsonObject();

        // If "data" is missing or is not an object, for example an array or JSON null, no edits
        // happen and the JSON is parsed unchanged.
        if (root.has("data")) {
            JsonElement data = root.get("data");
            if (data != null && data.isJsonObject()) {
                JsonObject dataJo = data.getAsJsonObject();
                // Rename translation language keys
                BaseLocationResponseDeserializer.renameTranslationKeys(dataJo);
                // A "method" key that is absent or holds JSON null is skipped, and only
                // translations is copied.
                BaseLocationResponseDeserializer.copyTranslationsAndMethod(gson, dataJo);
            }
        }
        // The edits were made in place on the same tree, so this parse reads the renamed and
        // copied entries.
        return gson.fromJson(json, typeOfT);
    }
}
