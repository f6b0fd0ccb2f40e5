package com.beltero.android.sajde.api.response.Region;

import com.google.gson.annotations.SerializedName;

/**
 * The region a city of the cities call belongs to.
 */
public class Region {

    /**
     * The region's id and its language-independent name; they become the city's RegionBase.
     */
    public static class Data {
        @SerializedName("id")
        public int regionId;
        public String name;
    }
}
