package streaks.usecase

import org.joda.time.LocalDate

/**
 * The seven dates of the current week, Monday first.
 */
class GetAllWeekDaysUseCase : () -> List<LocalDate> {
    override fun invoke(): List<LocalDate> {
        val monday = LocalDate.now().withDayOfWeek(1)
        return (0 until 7).map { monday.plusDays(it) }
    }
}
