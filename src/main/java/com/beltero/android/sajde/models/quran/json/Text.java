/*
 * Plain holder of public fields that callers set and read directly; it has no behavior.
 */
package com.beltero.android.sajde.models.quran.json;

public class Text {
    public int ayat;
    public String text;
    public int book_id;
    public int surah_id;
    public String notes;
    public String modified;
    public int index;
}
