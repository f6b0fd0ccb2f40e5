package com.beltero.android.sajde.api.response.Quran.Surah;

import com.beltero.android.sajde.api.response.Meta;

import java.util.List;

/**
 * The surah titles and notes per language; data is set when meta.code is 200.
 */
public class SurahsResponse {
    public Meta meta;
    public List<SurahResponse> data;
}
