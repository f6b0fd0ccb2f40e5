package com.beltero.android.sajde.api.deserializers;

import com.beltero.android.sajde.api.response.Location.BaseLocationsResponse;

import app.util.EntryCopier;

import app.json.d_2;
import app.json.f_2;
import app.json.g_2;
import app.json.h_2;
import app.json.i_2;
import app.json.k_2;

import app.language.LanguageManager;

import app.notify.PrayerManager;

import tn.p_2;

import java.lang.reflect.Type;
import java.util.List;

public class BaseLocationResponseDeserializer implements h_2<BaseLocationsResponse> {
    /**
     * Handles one location object. Its translations entry is copied, then the method's params and
     * translations. The method is skipped when its key is absent or its value fails the n() check.
     */
    public static void copyTranslationsAndMethod(d_2 gson, k_2 obj) {
        // Copy translations & method
        if (obj.w("translations")) {
            EntryCopier.copyEntry(gson, obj, "translations");
        }
        if (obj.w("method") && !obj.v("method").n()) {
            k_2 method = obj.v("method").g();
            copyParamsAndTranslations(gson, method);
        }
    }


    /**
     * A null method does nothing, and absent keys are left untouched.
     */
    public static void copyParamsAndTranslations(d_2 gson, k_2 method) {
        if (method != null) {
            if (method.w("params")) {
                EntryCopier.copyEntry(gson, method, "params");
            }
            if (method.w("translations")) {
                EntryCopier.copyEntry(gson, method, "translations");
            }
        }
    }

    /**
     * Renames keys in place and in list order: for each pair, the value under c() is put under d()
     * and c() is removed. With pairs (x,y) then (y,z), a value at x ends up at z.
     */
    public static void renameTranslationKeys(k_2 obj) {
        if (obj.w("translations")) {
            i_2 translations = obj.v("translations");
            if (translations != null && translations.o()) {
                k_2 translationsJo = translations.g();
                // Move each translation from its old language key to the new one
                List<p_2<String, String>> list = LanguageManager.Companion.getLanguageKeyPairs();

                for (int i = 0;
                     i < list.size();
                     i++) {
                    p_2<String, String> pair = list.get(i);
                    if (translationsJo.w(pair.c())) {
                        translationsJo.s(pair.d(), translationsJo.v(pair.c()));
                        translationsJo.x(pair.c());
                    }
                }
            }
        }
    }

    @Override
    public BaseLocationsResponse deserialize(i_2 json,
                                             Type typeOfT,
                                             g_2 context) {
        d_2 gson = PrayerManager.Companion.getInstance().getLocationHelper();
        k_2 root = json.g();


        // A missing or non-array data, and non-object elements, are left as they are. The whole
        // json is deserialized either way.
        if (root.w("data")) {
            i_2 data = root.v("data");

            // "data" holds an array of location objects
            if (data != null && data.m()) {
                f_2 dataArr = data.f();
                for (int i = 0; i < dataArr.size(); i++) {
                    i_2 dataElementJe = dataArr.u(i);
                    if (dataElementJe != null && dataElementJe.o()) {
                        k_2 dataElementJo = dataElementJe.g();
                        renameTranslationKeys(dataElementJo);
                        // Keys are renamed before copying, so the copy sees the new translation
                        // keys.
                        copyTranslationsAndMethod(gson, dataElementJo);
                    }
                }
            }
        }

        // Deserialize result
        return gson.j(json, typeOfT);
    }
}
