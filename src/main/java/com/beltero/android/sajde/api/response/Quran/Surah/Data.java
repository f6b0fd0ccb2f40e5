/*
 * Gson holder for one surah. The JSON key id lands in surahId, and translations maps a string key
 * to a Translation.
 */
package com.beltero.android.sajde.api.response.Quran.Surah;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Surah data
 */
public class Data {
    @SerializedName("id")
    public int                          surahId;
    public HashMap<String, Translation> translations;
    public String                       name;
    public String                       modified;

}
