package com.beltero.android.sajde.api.response.Location.CalcMethod;

import java.io.Serializable;

import lf.c_2;

public class CalcMethodResponse implements Serializable {
    public int id;

    /**
     * Bound from the entry that EntryCopier.copyEntry handled before deserialization. The same
     * applies to translations.
     */
    public String params;

    public String translations;

    /**
     * Annotated fields map snake_case JSON keys to these field names.
     */
    @c_2("is_default")
    public boolean isDefault;


    @c_2("is_standard")
    public boolean isStandard;


    @c_2("is_precalc")
    public boolean isPreCalculated;


    @c_2("is_removed")
    public boolean isRemoved;

    public String modified;

    @c_2("default_madhab")
    public String defaultMadhab;


    @c_2("is_verified")
    public boolean isVerified;


    @c_2("verification_expires")
    public String verificationExpires;

    public String version;
}
