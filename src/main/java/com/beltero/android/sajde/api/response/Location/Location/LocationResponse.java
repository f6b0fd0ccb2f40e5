/*
 * Serializable location record bound by Gson, where the annotations map snake_case JSON keys such
 * as admin1_geonameid and country onto camel-case fields, and method nests a calculation-method
 * response.
 */
package com.beltero.android.sajde.api.response.Location.Location;

import com.google.gson.annotations.SerializedName;
import com.beltero.android.sajde.api.response.Location.CalcMethod.CalcMethodResponse;

import java.io.Serializable;

public class LocationResponse implements Serializable {

    public LocationResponse() {}

    // String
    @SerializedName("admin1_asciiname")
    public String admin1Asciiname;
    @SerializedName("admin1_geonameid")
    public String admin1Id;
    public String asciiname;
    @SerializedName("country")
    public String countryCode;
    public String id;
    public String timezone;
    public String translations;

    // Double
    public Double distance;
    /**
     * latitude and longitude are primitives, so a missing key leaves them at 0.0 and cannot be
     * told apart from a real zero coordinate.
     */
    public double latitude;
    public double longitude;

    public CalcMethodResponse method;
}
