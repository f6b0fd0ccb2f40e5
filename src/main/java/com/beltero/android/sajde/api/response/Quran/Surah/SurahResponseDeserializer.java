/*
 * Custom Gson deserializer for SurahResponse. Before binding, it runs the shared
 * renameTranslationKeys step on the raw JSON object, then hands the changed tree to the app-wide
 * Gson from PrayerManager.
 */
package com.beltero.android.sajde.api.response.Quran.Surah;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.beltero.android.sajde.api.deserializers.BaseLocationResponseDeserializer;

import java.lang.reflect.Type;

import app.notify.PrayerManager;

public class SurahResponseDeserializer implements JsonDeserializer {

    @Override
    public SurahResponse deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) throws JsonParseException {
        // Binding goes through the shared Gson instance, not the context passed in, so its
        // registered adapters and settings apply.
        Gson gson = PrayerManager.Companion.getInstance().getGson();

        // Only JSON objects are touched. Arrays, primitives and null are passed through to Gson
        // unchanged.
        if (json != null && json.isJsonObject()) {
            // The object is changed in place, so the binding below sees the renamed keys.
            BaseLocationResponseDeserializer.renameTranslationKeys(json.getAsJsonObject());
        }

        return (SurahResponse) gson.fromJson(json, typeOfT);
    }
}
