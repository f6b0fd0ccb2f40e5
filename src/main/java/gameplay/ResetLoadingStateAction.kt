/*
 * Hides the exit popup on the game screen by copying the current Game state with showExitPopup set
 * to false; other screens stay untouched.
 */
package gameplay

import app.game.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ResetLoadingStateAction : (MutableStateFlow<ScreenState>) -> Unit {
    override fun invoke(screenState: MutableStateFlow<ScreenState>) {
        val gameState = screenState.value as? ScreenState.Game
        if (gameState != null) {
            screenState.update { gameState.copy(showExitPopup = false) }
        }
    }
}
