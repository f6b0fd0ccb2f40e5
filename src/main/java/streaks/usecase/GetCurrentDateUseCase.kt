package streaks.usecase

import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

/**
 * Today's date together with the zone it was read in.
 */
class GetCurrentDateUseCase : () -> Pair<LocalDate, DateTimeZone> {
    override fun invoke(): Pair<LocalDate, DateTimeZone> {
        val zone = DateTimeZone.getDefault()
        return LocalDate.now(zone) to zone
    }
}
