/*
 * Gson target for one text entry, mapping book_id and surah_id onto int fields beside index, ayat,
 * text, notes and modified.
 */
package com.beltero.android.sajde.api.response.Quran.Text;

import com.google.gson.annotations.SerializedName;

public class Data {

    public Data() {
    }

    @SerializedName("book_id")
    public int bookId;
    public String text;
    public String notes;
    public int index;
    @SerializedName("surah_id")
    public int surahId;
    public int ayat;
    public String modified;
    
}
