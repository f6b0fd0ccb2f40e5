/*
 * Fetches verses of one surah within a VerseRange, as a raw List.
 */
package app.data.dao;

import app.index.VerseRange;

import java.util.List;

public interface VerseQueryAlt {
    List queryVersesAlt(int surahId, VerseRange range);
}
