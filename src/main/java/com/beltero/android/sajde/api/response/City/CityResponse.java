package com.beltero.android.sajde.api.response.City;

import com.beltero.android.sajde.api.response.Meta;
import com.beltero.android.sajde.models.City;
import com.beltero.android.sajde.models.CityBase;
import com.beltero.android.sajde.models.CountryBase;
import com.beltero.android.sajde.models.RegionBase;

/**
 * The city call's answer: one city in one language; meta.code 200 means data is set.
 */
public class CityResponse {
    public Meta meta;
    public Data data;

    public static City toCity(CityResponse response) {
        return toCity(response.data);
    }

    /**
     * The localized City with its CityBase: the country code becomes its CountryBase, the region
     * (if any) its RegionBase in the same country.
     */
    static City toCity(Data city) {
        CountryBase country = city.country != null ? new CountryBase(city.country) : null;
        RegionBase region = city.region != null ? new RegionBase(city.region.regionId, country, city.region.name) : null;
        return new City(city.title, city.languageCode,
                new CityBase(city.cityId, country, city.location, city.slug, city.timezone, city.source, region));
    }
}
