package com.beltero.android.sajde.api.response.Quran.Book;

import com.beltero.android.sajde.api.response.Meta;

import java.util.List;

/**
 * The list of translation books; data is set when meta.code is 200.
 */
public class BooksResponse {
    public Meta meta;
    public List<Data> data;
}
