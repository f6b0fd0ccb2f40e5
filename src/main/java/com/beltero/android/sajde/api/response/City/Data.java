/*
 * Gson shape of one city record from the server; the JSON keys id, loc and language_code fill the
 * renamed fields, and the region arrives nested as Region.Data.
 */
package com.beltero.android.sajde.api.response.City;

import com.google.gson.annotations.SerializedName;
import com.beltero.android.sajde.api.response.Region.Region;

public class Data {
    @SerializedName("id")
    public int cityId;
    @SerializedName("loc")
    public String location;
    public String timezone;
    public String source;
    public String country;
    public String title;
    public String slug;
    @SerializedName("language_code")
    public String languageCode;

    public Region.Data region;
}
