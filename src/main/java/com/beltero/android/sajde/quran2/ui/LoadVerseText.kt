/*
 * Fetches the single-ayah range surah:ayah with 1 as the first fetchVerses argument and, if a
 * verse comes back, stores its built VerseText.Text in the shared ref, otherwise leaving the ref
 * unchanged.
 */
package com.beltero.android.sajde.quran2.ui

import kotlin.jvm.internal.Ref
import quran.AyahIndex
import quran.QuranRange

private suspend fun loadVerseText(surah: Int, ayah: Int, model: ReadViewModel, result: Ref.ObjectRef<VerseText>) {
    val r = QuranRange(surah, ayah, surah, ayah, 1)
    val ayahs = model.fetchVerses(1, r)
    ayahs.firstOrNull()?.let {
        val aRange = AyahIndex.joinAyahRange(surah, ayah)
        val textAyah = model.buildVerseTextFor(it, aRange, model.findVerseByIndex(surah), null)
        result.element = VerseText.Text(textAyah)
    }
}
