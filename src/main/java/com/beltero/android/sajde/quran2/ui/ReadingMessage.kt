package com.beltero.android.sajde.quran2.ui

/**
 * A message the reader shows to the user.
 */
sealed class ReadingMessage {

    data class Error(val message: String) : ReadingMessage()

    object OpenWelcome : ReadingMessage()
}
