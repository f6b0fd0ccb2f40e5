/*
 * Supplies the streak screen's building blocks: four actions that take no arguments, and a
 * StreaksLauncher that wraps a StreakScreenLoader passed in by the caller. The module holds no
 * state, so whether instances are reused is left to whoever calls these providers.
 */
package di

import app.streaks.StreaksLauncher
import gameplay.ResetLoadingStateAction
import gameplay.SetErrorFlagAction
import gameplay.SetLoadedFlagAction
import gameplay.ShowSuccessAction
import gameplay.StreakScreenLoader

/**
 * A module that provides streak component classes to be used in the Streak Screen.
 */
class StreaksScreenModule {

    fun provideStreaksScreenContentUseCase(): ResetLoadingStateAction {
        return ResetLoadingStateAction()
    }

    fun provideStreaksScreenStateUseCase(): SetErrorFlagAction {
        return SetErrorFlagAction()
    }

    fun provideStreaksScreenNavigator(
        streaksScreenLauncherUseCase: StreakScreenLoader,
    ): StreaksLauncher {
        return StreaksLauncher(streaksScreenLauncherUseCase)
    }

    fun provideStreaksScreenTitleUseCase(): SetLoadedFlagAction {
        return SetLoadedFlagAction()
    }

    fun provideStreaksScreenDataUseCase(): ShowSuccessAction {
        return ShowSuccessAction()
    }
}
