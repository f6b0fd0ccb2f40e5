package com.beltero.android.sajde.api.response.HijriDate;

import com.beltero.android.sajde.api.response.Meta;

/**
 * The Hijri date of one day in one country; meta.code 200 means data is set.
 */
public class HijriDate {
    public Meta meta;
    public Data data;
}
