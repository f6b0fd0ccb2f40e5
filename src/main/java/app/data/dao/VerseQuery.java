/*
 * Fetches verses of one surah within a VerseRange, as a raw List.
 */
package app.data.dao;

import app.index.VerseRange;

import java.util.List;

public interface VerseQuery {
    List queryVerses(int surahId, VerseRange range);
}
