/*
 * Runs the splash screen. Each name the names source emits is passed, with a daily-limit result,
 * to the splash animation, which also receives the shared screen state.
 */
package gameplay

import app.game.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import app.session.limit.CheckDailyLimitUseCase
import splash.HomeViewModel
import splash.NamesDataSource

class SplashLoader(
    private val getRandomNameUseCase: NamesDataSource,
    private val splashScreenAnimationUseCase: HomeViewModel,
    private val checkDailyLimitUseCase: CheckDailyLimitUseCase
) {
    suspend fun loadSplash(screenState: MutableStateFlow<ScreenState>) {
        getRandomNameUseCase.invoke().collect {
            splashScreenAnimationUseCase.playSplashAnimation(
                name = it,
                isLimitReached = checkDailyLimitUseCase(),
                screenState = screenState
            )
        }
    }
}
