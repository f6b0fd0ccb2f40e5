/*
 * Gson holder for one zikr from the API, with its text, audio, status and translations keyed by
 * string. position is a boxed Integer, so it stays null when the JSON has no value for it.
 */
package com.beltero.android.sajde.api.response.Zikr;

import java.util.HashMap;

public class Zikr {
    public int                                  id;
    public String                               status;
    public Integer   position;
    public String                               modified;
    public String                               text;
    public String                               audio;
    public HashMap<String, ZikrTranslation>     translations;
}
