/*
 * Screen states, each of which fixes whether menu, ads and restart are shown.
 */
package app.game

import app.streaks2.ResultState
import app.streaks2.SplashState
import app.streaks2.StreaksState
import app.streaks2.isNotComplete

/**
 * These flags are set when an instance is built, so a copy with a new state recomputes them.
 */
sealed class ScreenState(val showMenu: Boolean, val showAds: Boolean, val showRestart: Boolean) {

  data object Default : ScreenState(
    showMenu = true,
    showAds = false,
    showRestart = false,
  )

  /**
   * Restart is offered only while a name card is selected, and the popup pair holds a visibility
   * flag and the card to describe.
   */
  data class Game(
    val state: GameState,
    val showExitPopup: Boolean = false,
    val showNameDescriptionPopup: Pair<Boolean, CardItem?> = false to null,
  ) : ScreenState(
    showMenu = true,
    showAds = true,
    showRestart = state.isNameCardSelected,
  )

  /**
   * The menu follows state.isNotComplete(), and ads and restart stay hidden.
   */
  data class Results(val state: ResultState) : ScreenState(
    showMenu = state.isNotComplete(),
    showAds = false,
    showRestart = false,
  )

  data class Splash(val state: SplashState) : ScreenState(
    showMenu = true,
    showAds = false,
    showRestart = false,
  )

  /**
   * The menu follows the close button's visibility.
   */
  data class Streaks(
    val state: StreaksState,
  ) : ScreenState(
    showMenu = state.closeButtonVisible,
    showAds = false,
    showRestart = false,
  )
}
