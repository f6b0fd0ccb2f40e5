package button

import app.game.Phase
import app.session.limit.CheckDailyLimitUseCase
import app.session.limit.GetWaitTimeSecondsUseCase

/**
 * The splash start button: waiting out the rest of the limit once the daily limit is reached,
 * otherwise ready to start.
 */
class ButtonStateUseCase(
    private val checkDailyLimitUseCase: CheckDailyLimitUseCase,
    private val getWaitTimeSecondsUseCase: GetWaitTimeSecondsUseCase,
) : () -> Phase {
    override fun invoke(): Phase =
        if (checkDailyLimitUseCase()) Phase.Wait(getWaitTimeSecondsUseCase()) else Phase.Start
}
