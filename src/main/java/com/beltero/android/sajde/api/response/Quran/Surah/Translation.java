/*
 * Gson target for one surah translation: notes, title, and title_translation.
 */
package com.beltero.android.sajde.api.response.Quran.Surah;

import com.google.gson.annotations.SerializedName;

public class Translation {

    public String notes;

    public String title;

    @SerializedName("title_translation")
    public String titleTranslation;

}
