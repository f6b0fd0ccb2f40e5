package com.beltero.android.sajde.api.response.Country;

import com.beltero.android.sajde.api.response.Meta;
import com.beltero.android.sajde.models.CountryBase;

/**
 * The country call's answer: one country in one language; meta.code 200 means data is set.
 */
public class CountryResponse {
    public Meta meta;
    public Data data;

    public static CountryBase toCountryBase(CountryResponse response) {
        return new CountryBase(response.data.countryCode);
    }
}
