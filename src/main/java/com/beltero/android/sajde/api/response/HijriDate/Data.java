package com.beltero.android.sajde.api.response.HijriDate;

/**
 * A Hijri date and the day offset the country applies to the calculated calendar.
 */
public class Data {
    public int year;
    public int month;
    public int day;
    public int offset;
}
