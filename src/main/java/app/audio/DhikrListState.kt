package app.audio

import app.dhikr2.HomeItem

sealed class DhikrListState {

    data class Success(val items: List<HomeItem>) : DhikrListState()

    /**
     * errorResId is the string resource id of the message to show.
     */
    data class Error(val errorResId: Int) : DhikrListState()

    object LoadingState : DhikrListState()
}
