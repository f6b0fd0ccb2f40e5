/*
 * Plain holder for a url and a status string, both public and null until set.
 */
package com.beltero.android.sajde.api.response.Location.CalcTimes;

public class CalcTimes {

    public String url;

    public String status;

    public CalcTimes() {}

}
