/*
 * Opens the exit popup by copying the current Game state with showExitPopup set to true; when the
 * screen is not Game, nothing changes.
 */
package gameplay

import app.game.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class SetLoadedFlagAction : (MutableStateFlow<ScreenState>) -> Unit {
    override fun invoke(screenState: MutableStateFlow<ScreenState>) {
        val gameState = screenState.value as? ScreenState.Game
        if (gameState != null) {
            screenState.update { gameState.copy(showExitPopup = true) }
        }
    }
}
