/*
 * Gson holder for one entry of JamaatZikr.translations, with a title and a description.
 */
package com.beltero.android.sajde.api.response.Zikr;

public class JamaatZikrTranslation {
    public String title;
    public String description;
}
