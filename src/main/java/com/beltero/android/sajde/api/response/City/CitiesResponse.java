package com.beltero.android.sajde.api.response.City;

import com.beltero.android.sajde.api.response.Meta;
import com.beltero.android.sajde.models.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities call's answer: the cities of one country in one language; meta.code 200 means data
 * is set.
 */
public class CitiesResponse {
    public Meta meta;
    public List<Data> data;

    /**
     * The legacy City models of the answer, in its order; an answer without data gives none.
     */
    public static List<City> toCities(CitiesResponse response) {
        List<City> cities = new ArrayList<>();
        if (response.data != null) {
            for (Data city : response.data) {
                cities.add(CityResponse.toCity(city));
            }
        }
        return cities;
    }
}
