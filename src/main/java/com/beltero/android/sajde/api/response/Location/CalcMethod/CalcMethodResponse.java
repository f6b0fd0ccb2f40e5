/*
 * Gson model for one calculation method. SerializedName maps the snake_case JSON keys onto these
 * fields, and params and translations are held as strings.
 */
package com.beltero.android.sajde.api.response.Location.CalcMethod;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CalcMethodResponse implements Serializable {
    public int id;

    public String params;

    public String translations;

    /**
     * Like every boolean here, this stays false when its key is missing.
     */
    @SerializedName("is_default")
    public boolean isDefault;


    @SerializedName("is_standard")
    public boolean isStandard;


    @SerializedName("is_precalc")
    public boolean isPreCalculated;


    @SerializedName("is_removed")
    public boolean isRemoved;

    public String modified;

    @SerializedName("default_madhab")
    public String defaultMadhab;


    @SerializedName("is_verified")
    public boolean isVerified;


    @SerializedName("verification_expires")
    public String verificationExpires;

    public String version;
}
