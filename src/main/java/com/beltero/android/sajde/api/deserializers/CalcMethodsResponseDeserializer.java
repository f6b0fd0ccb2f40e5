package com.beltero.android.sajde.api.deserializers;

import com.beltero.android.sajde.api.response.Location.CalcMethodsResponse;

import java.lang.reflect.Type;

import app.json.d_2;
import app.json.f_2;
import app.json.g_2;
import app.json.h_2;
import app.json.i_2;
import app.json.k_2;

import app.notify.PrayerManager;

/**
 * Same pass as for location lists, but each element is itself a method, so only its params and
 * translations are copied.
 */
public class CalcMethodsResponseDeserializer implements h_2<CalcMethodsResponse> {
    @Override
    public CalcMethodsResponse deserialize(i_2 json,
                                           Type typeOfT,
                                           g_2 context) {
        d_2 gson = PrayerManager.Companion.getInstance().getLocationHelper();

        k_2 root = json.g();

        if (root.w("data")) {
            i_2 data = root.v("data");
            if (data != null && data.m()) {
                f_2 dataArr = data.f();

                for (int i = 0;
                     i < dataArr.size();
                     i++) {
                    i_2 dataElementJe = dataArr.u(i);
                    if (dataElementJe != null && dataElementJe.o()) {
                        k_2 dataElementJo = dataElementJe.g();

                        // Keys are renamed first so that the copy step sees the new keys.
                        BaseLocationResponseDeserializer.renameTranslationKeys(dataElementJo);

                        BaseLocationResponseDeserializer
                                .copyParamsAndTranslations(gson,
                                dataElementJo);
                    }
                }
            }
        }

        // Also reached when data is missing or is not an array.
        return gson.j(json, typeOfT);
    }
}
