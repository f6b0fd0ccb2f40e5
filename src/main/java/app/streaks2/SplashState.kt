package app.streaks2

import app.game.CardItem
import app.game.Phase

// Splash state
data class SplashState(
    val streak: Int,
    val accuracy: Float,
    val cardItem: CardItem,
    val introductionText: String,
    val firstCardVisible: Boolean,
    val secondCardVisible: Boolean,
    val startButtonState: Phase,
)
