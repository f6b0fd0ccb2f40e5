/*
 * Sealed set of navigation requests, each carrying a callback to run; scrolling also names the
 * target ayat number.
 */
package com.beltero.android.sajde.quran2.ui

sealed class NavigationAction {
    data class GoToPage(val callback: () -> Unit) : NavigationAction()
    data class GoToSurah(val callback: () -> Unit) : NavigationAction()
    data class ScrollToAyah(
        val ayatNumber: Int,
        val callback: () -> Unit
    ) : NavigationAction()
}
