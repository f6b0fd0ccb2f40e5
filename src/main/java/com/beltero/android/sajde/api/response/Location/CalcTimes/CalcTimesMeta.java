/*
 * Adds to the shared Meta fields an error string and a params_id string array, bound by Gson from
 * JSON keys of the same names.
 */
package com.beltero.android.sajde.api.response.Location.CalcTimes;

import com.google.gson.annotations.SerializedName;
import com.beltero.android.sajde.common.data.model.remote.Meta;

public class CalcTimesMeta extends Meta{
    public String error;
    @SerializedName("params_id")
    public String[] paramsId;
}
