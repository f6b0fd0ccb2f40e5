/*
 * Deserializes a JSON element into a DhikrTypeResponse: object values are first passed to
 * BaseLocationResponseDeserializer.renameTranslationKeys, then parsing is handed to the app-wide
 * Gson.
 */
package com.beltero.android.sajde.dhikr.data.api.response;

import com.google.gson.JsonParseException;
import com.beltero.android.sajde.api.deserializers.BaseLocationResponseDeserializer;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import app.notify.PrayerManager;

public class DhikrTypeResponseDeserializer implements JsonDeserializer {
  @Override
  public DhikrTypeResponse deserialize(
          final JsonElement jsonValue,
          final Type typeOfT,
          final JsonDeserializationContext context
  ) throws JsonParseException {
    // The Gson comes from the PrayerManager singleton rather than from the context, so the
    // adapters registered on that instance govern the nested parse.
    final Gson gson = PrayerManager.Companion.getInstance().getGson();

    // Keys are renamed only for a non-null value that passes isJsonObject(); any other value reaches gson.fromJson
    // unchanged.
    if (jsonValue != null && jsonValue.isJsonObject())
      BaseLocationResponseDeserializer.renameTranslationKeys(jsonValue.getAsJsonObject());

    // typeOfT is forwarded unchanged, so the cast holds only when Gson builds a DhikrTypeResponse
    // for that type; a JsonNull or null element yields null.
    return (DhikrTypeResponse) gson.fromJson(jsonValue, typeOfT);
  }
}
