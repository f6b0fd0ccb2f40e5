/*
 * Decides, after a Results screen, whether to open streaks. It reads goToStreaks, writes a copy of
 * the Results back to the flow, waits 300 ms, and then either loads streaks or calls onShown.
 */
package app.streaks

import app.game.ScreenState
import gameplay.StreakScreenLoader
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class StreaksLauncher(private val streaksScreenLauncherUseCase: StreakScreenLoader) {

  suspend fun launchAfterDelay(
    screenState: MutableStateFlow<ScreenState>,
    onShown: () -> Unit
  ) {
    val currentState = screenState.value
    val navigateNext = (currentState as? ScreenState.Results)?.let { results ->
      val state = results.state
      val navigateNext = state.goToStreaks
      screenState.update {
        results.copy(state = state)
      }
      navigateNext
    } ?: false

    delay(300)

    // Any state other than Results leaves navigateNext false, so onShown runs.
    if (navigateNext) {
      streaksScreenLauncherUseCase.loadStreaks(screenState)
    } else {
      onShown()
    }
  }
}
