/*
 * Two sealed states keyed by page number: Loading carries a flag and Error carries a message.
 */
package com.beltero.android.sajde.quran2.ui

sealed class QuranExtractState {
    data class Loading constructor(
        val page: Int,
        val isLoading: Boolean
    ) : QuranExtractState()

    data class Error constructor(
        val page: Int,
        val message: String
    ) : QuranExtractState()
}
