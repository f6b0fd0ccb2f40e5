/*
 * Gson holder for one translation of a zikr. The JSON key transcript is read into transcription.
 */
package com.beltero.android.sajde.api.response.Zikr;

import com.google.gson.annotations.SerializedName;

public class ZikrTranslation {

    public String title;
    public String description;
    @SerializedName("transcript")
    public String transcription;
    public String translation;
}
