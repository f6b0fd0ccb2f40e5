/*
 * Gson target for a surah, keyed by id, with translations mapped from key to Translation.
 */
package com.beltero.android.sajde.api.response.Quran.Surah;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class SurahResponse {

    @SerializedName("id")
    public int surahId;

    public String modified;

    public String name;

    public HashMap<String, Translation> translations;

}
