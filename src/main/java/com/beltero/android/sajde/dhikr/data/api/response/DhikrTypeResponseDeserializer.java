package com.beltero.android.sajde.dhikr.data.api.response;

import com.google.gson.JsonParseException;
import com.beltero.android.sajde.api.deserializers.BaseLocationResponseDeserializer;

import java.lang.reflect.Type;

import app.json.d_2;
import app.json.g_2;
import app.json.h_2;
import app.json.i_2;

import app.notify.PrayerManager;

/**
 * Key renaming happens before parsing, so the parse below sees the renamed keys.
 */
public class DhikrTypeResponseDeserializer implements h_2 {
  @Override
  public DhikrTypeResponse deserialize(
          final i_2 jsonValue,
          final Type typeOfT,
          final g_2 context
  ) throws JsonParseException {
    final d_2 gson = ((PrayerManager) PrayerManager.Companion.getInstance()).getLocationHelper();

    // Keys are renamed only for a non-null value that passes o(); any other value reaches gson.j
    // unchanged.
    if (jsonValue != null && jsonValue.o())
      BaseLocationResponseDeserializer.renameTranslationKeys(jsonValue.g());

    return (DhikrTypeResponse) gson.j(jsonValue, typeOfT);
  }
}
