/*
 * Closes the name-description popup on the game screen by setting its pair to false with no item;
 * any non-Game screen is left unchanged.
 */
package gameplay

import app.game.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class SetErrorFlagAction : (MutableStateFlow<ScreenState>) -> Unit {
    override fun invoke(screenState: MutableStateFlow<ScreenState>) {
        val gameState = screenState.value as? ScreenState.Game
        if (gameState != null) {
            screenState.update { gameState.copy(showNameDescriptionPopup = false to null) }
        }
    }
}
