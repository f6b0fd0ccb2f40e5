package app.reader

import app.quran.model.Surah

/**
 * What the search result items ask of the search screen: the surah (in the reading language) for
 * a surah number, or null while the list is not loaded.
 */
interface SearchListener {
    fun getSurah(number: Int): Surah?
}
