/*
 * Gson shape of a prayer-times response: a list of per-day rows, with meta and pagination blocks
 * beside it. Each row holds the city id, the date and every prayer time as text, with server keys
 * such as tulu, zuhr and shafi_asr renamed to clearer fields.
 */
package com.beltero.android.sajde.api.response.PrayerTimes;

import com.google.gson.annotations.SerializedName;
import com.beltero.android.sajde.api.response.Meta;
import com.beltero.android.sajde.api.response.Pagination;

import java.util.List;

public class PrayerTimes {
    public List<Data> data;
    public Meta meta;
    public Pagination pagination;

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public class Data {
        @SerializedName("city")
        public int cityId;
        public String date;
        public String fajr;
        @SerializedName("tulu")
        public String shuruq;
        @SerializedName("zuhr")
        public String dhuhr;
        public String asr;
        @SerializedName("shafi_asr")
        public String asrShafi;
        public String maghrib;
        public String isha;

        /**
         * Kept as the raw string from the ts key; nothing here parses it.
         */
        @SerializedName("ts")
        public String timestamp;
    }
}
