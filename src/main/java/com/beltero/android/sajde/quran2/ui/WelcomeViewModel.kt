/*
 * Makes sure the Arabic Quran book is present and complete, extracting it if needed, and reports
 * the next welcome state as a one-shot event. checkArabicBook prepares the database and then
 * checks the book, page count and surah count. A complete set leads to ready or prompt, depending
 * on whether the welcome has been shown. Otherwise the extractor runs, and its success flag
 * chooses between prompt and error.
 */
package com.beltero.android.sajde.quran2.ui

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.SingleEventLiveData
import com.beltero.android.sajde.common.util.launchWithHandlers
import com.beltero.android.sajde.models.quran.BookEntity
import com.beltero.android.sajde.models.quran.dao.SurahBaseDao
import com.beltero.android.sajde.quran.QuranExtractor
import app.usecase.GetPageCount
import app.usecase.PrepareQuranDatabase
import ui.base.BaseViewModel
import logging.Logger

class WelcomeViewModel(
	stateHandle: SavedStateHandle,
	private val preferences: Preferences,
	private val getAllPagesCountUseCase: GetPageCount,
	private val extractArabicQuranBookUseCase: PrepareQuranDatabase,
) : BaseViewModel() {
	private val events = SingleEventLiveData<WelcomeState>()

	fun checkArabicBook() {
		// Assigned as the last step of each branch and posted from onFinally, so if an exception
		// is thrown it stays null and only the failure handler's error is posted.
		var nextState: WelcomeState? = null
		launchWithHandlers({
			extractArabicQuranBookUseCase.runOnDispatcher(Unit)
			val book = BookEntity.getBookById(1)
			val pageCount = getAllPagesCountUseCase.runOnDispatcher(Unit).toLong()
			val surahCount = SurahBaseDao.getCount()
			// Complete means book id 1 exists, with exactly 114 surahs and 604 pages; for example,
			// 603 pages leads to re-extraction.
			if (book != null && surahCount == 114L && pageCount == 604L) {
				Logger.info("there is arabic book")
				nextState = if (preferences.hasShownQuranWelcome()) {
					WelcomeState.WelcomeReadyState
				} else {
					WelcomeState.WelcomePromptState
				}
			} else {
				Logger.warn("no arabic book, book: $book, pageCount: $pageCount, surahCount: $surahCount")
				val extractData = Bundle().apply {
					putInt("book_id", 1)
					putBoolean("is_original", true)
				}
				val result: Bundle = QuranExtractor.extract(extractData)
				// getBoolean returns false when "success" is absent, which leads to the Error
				// state.
				val success = result.getBoolean("success")
				nextState = if (success) {
					WelcomeState.WelcomePromptState
				} else {
					WelcomeState.Error(R.string.quran_extract_error)
				}
			}
		}, {
			Logger.error(it)
			events.postValue(WelcomeState.Error(R.string.quran_extract_error))
		}, onFinally = {
			nextState?.let {
				events.postValue(it)
			}
		})
	}

	/**
	 * Read-only view of the events for observers.
	 */
	val eventsD: LiveData<WelcomeState> get() = events
}
