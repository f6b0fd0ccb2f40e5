/*
 * When the book changes, clears the per-page translation cache and returns a new LiveData that
 * loads the ayats for each page emitted by pageSignal.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.switchMap
import com.beltero.android.sajde.models.quran.BookEntity
import java.util.HashMap

private class SwitchBookSource(
    private val translations: MediatorLiveData<HashMap<Int, List<*>>>,
    private val model: ReadViewModel
) : (BookEntity) -> LiveData<Pair<Int, List<*>>> {
    private fun switchBook(book: BookEntity): LiveData<Pair<Int, List<*>>> {
        // Clearing first keeps ayats cached for the previous book from being served for the new
        // one.
        translations.value = hashMapOf()
        return model.pageSignal.switchMap(
            LoadAyatsLiveData(model, translations)
        )
    }

    override fun invoke(book: BookEntity): LiveData<Pair<Int, List<*>>> = switchBook(book)
}
