/*
 * Gson target for the calculation-methods list: method entries plus response metadata.
 */
package com.beltero.android.sajde.api.response.Location;

import com.beltero.android.sajde.api.response.Location.CalcMethod.CalcMethodResponse;
import com.beltero.android.sajde.common.data.model.remote.Meta;

import java.util.List;

public class CalcMethodsResponse {
    public List<CalcMethodResponse> data;

    public Meta meta;
}
