/*
 * Gson deserializer for the calculation-methods list response. It edits each object in the "data"
 * array in place, first renaming translation language keys and then copying the params and
 * translations entries, and only then parses the edited tree into the target type.
 * Calculation-method objects carry params and translations at their top level, so the
 * params-and-translations helper is used instead of the location helper.
 */
package com.beltero.android.sajde.api.deserializers;

import com.beltero.android.sajde.api.response.Location.CalcMethodsResponse;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.notify.PrayerManager;

public class CalcMethodsResponseDeserializer implements JsonDeserializer<CalcMethodsResponse> {
    @Override
    public CalcMethodsResponse deserialize(JsonElement json,
                                           Type typeOfT,
                                           JsonDeserializationContext context) {
        // The Gson shared through the PrayerManager singleton handles both the entry copies and
        // the final parse.
        Gson gson = PrayerManager.Companion.getInstance().getGson();

        // Gson throws IllegalStateException here if the response root is not a JSON object.
        JsonObject root = json.getAsJsonObject();

        if (root.has("data")) {
            JsonElement data = root.get("data");
            // A missing "data" key, or one that is not an array, skips all edits and the JSON is
            // parsed unchanged.
            if (data != null && data.isJsonArray()) {
                JsonArray dataArr = data.getAsJsonArray();

                for (int i = 0;
                     i < dataArr.size();
                     i++) {
                    JsonElement dataElementJe = dataArr.get(i);
                    // Array elements that are not objects are left as they are.
                    if (dataElementJe != null && dataElementJe.isJsonObject()) {
                        JsonObject dataElementJo = dataElementJe.getAsJsonObject();

                        // With an alias pair (a,b), an entry {"translations":{"a":"x"}} becomes
                        // {"translations":{"b":"x"}}. This rename only acts while translations is
                        // a JSON object, and it runs before the copy.
                        BaseLocationResponseDeserializer.renameTranslationKeys(dataElementJo);

                        BaseLocationResponseDeserializer
                                .copyParamsAndTranslations(gson,
                                dataElementJo);
                    }
                }
            }
        }

        // json and root are the same tree, so this parse sees every in-place edit made above.
        return gson.fromJson(json, typeOfT);
    }
}
