/*
 * Gson target for the calculation-times response: a CalcTimes payload plus its own CalcTimesMeta
 * metadata.
 */
package com.beltero.android.sajde.api.response.Location;

import com.beltero.android.sajde.api.response.Location.CalcTimes.CalcTimes;
import com.beltero.android.sajde.api.response.Location.CalcTimes.CalcTimesMeta;

public class EnqueueCalcTimesResponse {
    public CalcTimes data;


    public CalcTimesMeta meta;
}
