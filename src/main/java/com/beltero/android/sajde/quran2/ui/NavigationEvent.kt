package com.beltero.android.sajde.quran2.ui

/**
 * Where the reader is asked to go. The screen runs [onArrived] once it has opened or scrolled.
 */
sealed class NavigationEvent(val onArrived: () -> Unit) {

    class OpenSurah(onArrived: () -> Unit) : NavigationEvent(onArrived)

    class ScrollToAyah(val ayah: Int, onArrived: () -> Unit) : NavigationEvent(onArrived)

    class OpenMushafPage(onArrived: () -> Unit) : NavigationEvent(onArrived)
}
