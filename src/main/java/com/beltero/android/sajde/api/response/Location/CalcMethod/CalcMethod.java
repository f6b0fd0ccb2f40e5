/*
 * Gson data holder for one prayer-time calculation method from the API. @SerializedName ties each
 * camel-case field to its snake_case JSON key, and Serializable lets the whole object go through
 * Java serialization.
 */
package com.beltero.android.sajde.api.response.Location.CalcMethod;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CalcMethod implements Serializable {

  public int    id;
  public String translations;
  public String params;
  public String version;
  public String modified;

  @SerializedName("is_standard")
  public boolean isStandard;

  @SerializedName("is_removed")
  public boolean isRemoved;

  @SerializedName("is_precalc")
  public boolean isPreCalculated;

  @SerializedName("verification_expires")
  public String verificationExpires;

  @SerializedName("is_verified")
  public boolean isVerified;

  @SerializedName("is_default")
  public boolean isDefault;

  @SerializedName("default_madhab")
  public String defaultMadhab;

}
