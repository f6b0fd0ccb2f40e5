/*
 * Turns the limit expiration time into whole seconds left from now, returning 0 when the
 * expiration use case reports -1 because no first session time is stored.
 */
package app.session.limit

import java.util.Date

class GetWaitTimeSecondsUseCase(private val limitExpirationTimeUseCase: GetLimitExpirationTimeUseCase) : Function0<Long> {

    override operator fun invoke(): Long {
        if (limitExpirationTimeUseCase() == -1L) {
            return 0L
        }
        val limitExpirationTime = limitExpirationTimeUseCase()
        val currentTime = Date().time

        // Calculate remaining wait time in seconds
        return (limitExpirationTime - currentTime) / 1000
    }
}
