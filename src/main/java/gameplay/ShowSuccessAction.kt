package gameplay

import app.game.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ShowSuccessAction : (MutableStateFlow<ScreenState>) -> Unit {
    override fun invoke(screenState: MutableStateFlow<ScreenState>) {
        val gameState = screenState.value as? ScreenState.Game
        if (gameState != null) {
            // The popup shows the selected card's item. Paired with true it becomes visible, and
            // non-Game screens are unchanged.
            val topCard = gameState.state.currentLevel.selectedCard

            screenState.update {
                gameState.copy(showNameDescriptionPopup = true to topCard)
            }
        }
    }
}
