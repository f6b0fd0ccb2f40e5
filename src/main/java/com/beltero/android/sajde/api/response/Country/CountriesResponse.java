package com.beltero.android.sajde.api.response.Country;

import com.beltero.android.sajde.api.response.Meta;
import com.beltero.android.sajde.models.Country;
import com.beltero.android.sajde.models.CountryBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries call's answer: the countries in one language; meta.code 200 means data is set.
 */
public class CountriesResponse {
    public Meta meta;
    public List<Data> data;

    /**
     * The legacy Country models of the answer, in its order, each on the CountryBase of its code;
     * an answer without data gives none.
     */
    public static List<Country> toCountries(CountriesResponse response) {
        List<Country> countries = new ArrayList<>();
        if (response.data != null) {
            for (Data country : response.data) {
                countries.add(new Country(country.title, country.languageCode, new CountryBase(country.countryCode)));
            }
        }
        return countries;
    }
}
