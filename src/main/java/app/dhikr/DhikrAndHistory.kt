/*
 * Joins a dhikr with its counts, measuring today's progress within the current goal cycle.
 */
package app.dhikr

import androidx.room.Embedded

data class DhikrAndHistory(
	@Embedded val dhikr: Dhikr,
	val today: Long,
	val total: Long,
	val updatedAt: Long,
) {
	val isDailyGoalReached: Boolean = today % dhikr.effectiveDailyGoal == 0L && today > 0
	/**
	 * With goal 33 and today 40: 7 * 100 / 33 = 21 percent.
	 */
	val progressPercent: Int = (today % dhikr.effectiveDailyGoal * 100 / dhikr.effectiveDailyGoal).toInt()
}
