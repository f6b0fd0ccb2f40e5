/*
 * Sealed state with one case, Ready, that carries a module name.
 */
package com.beltero.android.sajde.quran2.ui

sealed class ModuleState {
    data class Ready(val name: String) : ModuleState()
}
