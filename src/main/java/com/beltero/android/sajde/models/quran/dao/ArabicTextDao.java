/*
 * Declares the read queries on quran_text: a paged LIKE search with its matching count, every ayat
 * of one surah, and a lookup by index.
 */
package com.beltero.android.sajde.models.quran.dao;

import com.beltero.android.sajde.models.quran.ArabicText;

import java.util.List;

public interface ArabicTextDao {

    List<ArabicText> findText(String text, int limit, int offset);

    int findTextCount(String text);

    List<ArabicText> getAllAyatsOfSurah(int bookId, int surahId);

    ArabicText getAyatByIndex(int index);
}
