/*
 * Gson shape of one country record; the JSON keys code and language_code fill countryCode and
 * languageCode.
 */
package com.beltero.android.sajde.api.response.Country;

import com.google.gson.annotations.SerializedName;

public class Data {
    public String title;
    @SerializedName("language_code")
    public String languageCode;
    @SerializedName("code")
    public String countryCode;
}
