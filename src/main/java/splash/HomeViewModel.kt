/*
 * Builds one SplashState from a stored name and publishes it on a MutableStateFlow the caller
 * owns, then reveals the splash in timed steps. The caller passes that flow and the limit flag.
 * After the first assignment, every change goes through updateSplash, which touches the flow only
 * while it still holds a Splash. This leaves a screen that has already moved on unchanged. The
 * countdown runs only when the limit flag is set, and its finish step resets the sessions before
 * it shows Start.
 */
package splash

import android.content.Context
import app.game.CardItem
import app.game.Phase
import app.game.ScreenState
import app.json2.JsonKeyLookup
import app.json2.TranscriptLookup
import app.leitner.LeitnerName
import app.names.averageOrZero
import app.names2.GetCalligraphyResourceUseCase
import app.session.limit.CountdownUseCase
import app.session.limit.ResetSessionCountUseCase
import app.streaks2.SplashState
import button.ButtonStateUseCase
import com.beltero.android.sajde.common.data.model.local.Name
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.joda.time.LocalDate
import repository.AccuracyRepository
import repository.StreaksRepository

/**
 * Builds the splash screen for a name and plays its reveal: the image card, then the name card.
 * While the daily limit is reached, the start button counts the wait down and turns to Start
 * when it ends, clearing the day's sessions.
 */
class HomeViewModel(
    private val context: Context,
    private val getCalligraphyResourceUseCase: GetCalligraphyResourceUseCase,
    private val transcriptService: TranscriptLookup,
    private val streaksRepository: StreaksRepository,
    private val accuracyRepository: AccuracyRepository,
    private val splashTimerUseCase: CountdownUseCase,
    private val cleanUpDailySessionsUseCase: ResetSessionCountUseCase,
    private val getInitialButtonStateUseCase: ButtonStateUseCase,
) {
    /**
     * Suspends through two 300 ms delays, so both cards are visible no earlier than 600 ms after
     * the splash state is first published.
     */
    suspend fun playSplashAnimation(
        name: Name,
        isLimitReached: Boolean,
        screenState: MutableStateFlow<ScreenState>,
    ) {
        val card = CardItem(
            type = CardItem.CardType.Name,
            name = LeitnerName(name.id, 0, name),
            calligraphyResId = getCalligraphyResourceUseCase(name.id),
            transcript = transcriptService.getTranscript(name.translations),
        )
        // Only the accuracy values of the list for today's date are averaged; their dates are
        // dropped.
        val accuracy = accuracyRepository.getAccuracyList(LocalDate.now()).map { it.accuracy }.averageOrZero()
        // Both cards start hidden for the delayed steps below to reveal. This plain assignment
        // replaces whatever the flow held, unlike updateSplash, which changes only a Splash.
        screenState.value = ScreenState.Splash(
            SplashState(
                streak = streaksRepository.getStreakCount(),
                accuracy = accuracy,
                cardItem = card,
                introductionText = JsonKeyLookup.getValue("meaning", name.translations, null).orEmpty(),
                firstCardVisible = false,
                secondCardVisible = false,
                startButtonState = getInitialButtonStateUseCase(),
            )
        )
        // The first card appears at 300 ms and the second at 600 ms, each step measured from the
        // previous one.
        delay(SPLASH_CARD_DELAY)
        updateSplash(screenState) { it.copy(firstCardVisible = true) }
        delay(SPLASH_CARD_DELAY)
        updateSplash(screenState) { it.copy(secondCardVisible = true) }

        // Without the limit, the button keeps the state from getInitialButtonStateUseCase.
        if (isLimitReached) {
            // Each tick writes Phase.Wait with the remaining seconds. On finish the sessions are
            // reset first, so Start appears only after the reset has run.
            splashTimerUseCase.runCountdown(
                onTick = { seconds -> updateSplash(screenState) { it.copy(startButtonState = Phase.Wait(seconds)) } },
                onFinish = {
                    cleanUpDailySessionsUseCase()
                    updateSplash(screenState) { it.copy(startButtonState = Phase.Start) }
                }
            )
        }
    }

    /**
     * Applies change only while the flow holds a Splash; any other state passes through as it is,
     * so a late tick does nothing once the screen has left the splash.
     */
    private fun updateSplash(screenState: MutableStateFlow<ScreenState>, change: (SplashState) -> SplashState) {
        // StateFlow.update reruns the lambda if another writer changed the value in between, so a
        // tick and a reveal step cannot overwrite each other.
        screenState.update { current ->
            if (current is ScreenState.Splash) ScreenState.Splash(change(current.state)) else current
        }
    }

    companion object {
        /**
         * In milliseconds, as delay takes them.
         */
        private const val SPLASH_CARD_DELAY = 300L
    }
}
