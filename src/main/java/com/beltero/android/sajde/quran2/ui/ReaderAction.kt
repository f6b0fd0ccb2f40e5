/*
 * Sealed set of requests the reader screen raises for one ayat: open its note editor with surah
 * and Arabic text, show its menu with any bookmark, favorite or note, or share text.
 */
package com.beltero.android.sajde.quran2.ui

import app.quran.model.Bookmark
import app.quran.model.Favorite
import app.quran.model.Note
import app.quran.model.Surah
import app.quran.QuranText

sealed class ReaderAction {
    data class ShowNote(
        val surahNumber: Int,
        val ayatNumber: Int,
        val note: Note?,
        val surah: Surah?,
        val arabicText: QuranText
    ) : ReaderAction()

    data class ShowAyatMenu(
        val surahNumber: Int,
        val ayatNumber: Int,
        val bookmark: Bookmark?,
        val favorite: Favorite?,
        val note: Note?
    ) : ReaderAction()

    data class ShareAyat(
        val text: String
    ) : ReaderAction()

}
