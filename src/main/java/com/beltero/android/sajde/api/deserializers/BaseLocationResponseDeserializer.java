package com.beltero.android.sajde.api.deserializers;

import com.beltero.android.sajde.api.response.Location.BaseLocationsResponse;

import app.util.EntryCopier;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.language.LanguageManager;

import app.notify.PrayerManager;

import kotlin.Pair;

import java.lang.reflect.Type;
import java.util.List;

public class BaseLocationResponseDeserializer implements JsonDeserializer<BaseLocationsResponse> {
    /**
     * Handles one location object. Its translations entry is copied, then the method's params and
     * translations. The method is skipped when its key is absent or its value fails the isJsonNull() check.
     */
    public static void copyTranslationsAndMethod(Gson gson, JsonObject obj) {
        // Copy translations & method
        if (obj.has("translations")) {
            EntryCopier.copyEntry(gson, obj, "translations");
        }
        if (obj.has("method") && !obj.get("method").isJsonNull()) {
            JsonObject method = obj.get("method").getAsJsonObject();
            copyParamsAndTranslations(gson, method);
        }
    }


    /**
     * A null method does nothing, and absent keys are left untouched.
     */
    public static void copyParamsAndTranslations(Gson gson, JsonObject method) {
        if (method != null) {
            if (method.has("params")) {
                EntryCopier.copyEntry(gson, method, "params");
            }
            if (method.has("translations")) {
                EntryCopier.copyEntry(gson, method, "translations");
            }
        }
    }

    /**
     * Renames keys in place and in list order: for each pair, the value under getFirst() is put under getSecond()
     * and getFirst() is removed. With pairs (x,y) then (y,z), a value at x ends up at z.
     */
    public static void renameTranslationKeys(JsonObject obj) {
        if (obj.has("translations")) {
            JsonElement translations = obj.get("translations");
            if (translations != null && translations.isJsonObject()) {
                JsonObject translationsJo = translations.getAsJsonObject();
                // Move each translation from its old language key to the new one
                List<Pair<String, String>> list = LanguageManager.Companion.getChineseAliases();

                for (int i = 0;
                     i < list.size();
                     i++) {
                    Pair<String, String> pair = list.get(i);
                    if (translationsJo.has(pair.getFirst())) {
                        translationsJo.add(pair.getSecond(), translationsJo.get(pair.getFirst()));
                        translationsJo.remove(pair.getFirst());
                    }
                }
            }
        }
    }

    @Override
    public BaseLocationsResponse deserialize(JsonElement json,
                                             Type typeOfT,
                                             JsonDeserializationContext context) {
        Gson gson = PrayerManager.Companion.getInstance().getGson();
        JsonObject root = json.getAsJsonObject();


        // A missing or non-array data, and non-object elements, are left as they are. The whole
        // json is deserialized either way.
        if (root.has("data")) {
            JsonElement data = root.get("data");

            // "data" holds an array of location objects
            if (data != null && data.isJsonArray()) {
                JsonArray dataArr = data.getAsJsonArray();
                for (int i = 0; i < dataArr.size(); i++) {
                    JsonElement dataElementJe = dataArr.get(i);
                    if (dataElementJe != null && dataElementJe.isJsonObject()) {
                        JsonObject dataElementJo = dataElementJe.getAsJsonObject();
                        renameTranslationKeys(dataElementJo);
                        // Keys are renamed before copying, so the copy sees the new translation
                        // keys.
                        copyTranslationsAndMethod(gson, dataElementJo);
                    }
                }
            }
        }

        // Deserialize result
        return gson.fromJson(json, typeOfT);
    }
}
