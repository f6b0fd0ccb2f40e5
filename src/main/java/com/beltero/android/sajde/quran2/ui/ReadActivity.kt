package com.beltero.android.sajde.quran2.ui

import dagger.hilt.android.AndroidEntryPoint

/**
 * Opened by WelcomeActivity once its state becomes Ready.
 */
@AndroidEntryPoint
class ReadActivity : HiltReadActivityBase() {
}
