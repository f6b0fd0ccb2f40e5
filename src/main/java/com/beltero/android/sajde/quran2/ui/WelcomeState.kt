/*
 * Welcome check outcomes: ready, show the prompt, or fail with a string resource.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.annotation.StringRes

sealed class WelcomeState {

    object WelcomeReadyState: WelcomeState()

    object WelcomePromptState: WelcomeState()

    data class Error(@param:StringRes val errorRes: Int) : WelcomeState()

}
