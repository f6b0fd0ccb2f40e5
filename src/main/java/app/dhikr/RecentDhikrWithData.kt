/*
 * Holds a fixed set of values about one dhikr entry and gives it value semantics. Two instances
 * are equal when all eight properties match, and hashCode mixes the same eight so that equal
 * instances hash alike. toString lists every property.
 */
package app.dhikr

class RecentDhikrWithData(
    val dhikrId: Int,
    val isJamaatDhikr: Boolean,
    val title: String,
    val time: Long,
    val today: Long,
    val todayProgress: Int,
    val total: Long,
    val dailyGoal: Long
) {
    /**
     * Checks properties in declaration order and returns false at the first mismatch; the String
     * and Long fields are compared by value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RecentDhikrWithData) {
            return false
        }
        if (dhikrId != other.dhikrId) {
            return false
        }
        if (isJamaatDhikr != other.isJamaatDhikr) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (time != other.time) {
            return false
        }
        if (today != other.today) {
            return false
        }
        if (todayProgress != other.todayProgress) {
            return false
        }
        if (total != other.total) {
            return false
        }
        return dailyGoal == other.dailyGoal
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, so field order matters; the
        // Boolean adds 1 or 0, and Int fields add their own value.
        var result = dhikrId
        result = 31 * result + (if (isJamaatDhikr) 1 else 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + today.hashCode()
        result = 31 * result + todayProgress
        result = 31 * result + total.hashCode()
        result = 31 * result + dailyGoal.hashCode()
        return result
    }

    override fun toString(): String {
        return "RecentDhikrWithData(dhikrId=$dhikrId, isJamaatDhikr=$isJamaatDhikr, title=$title, time=$time" +
                ", today=$today, todayProgress=$todayProgress, total=$total, dailyGoal=$dailyGoal)"
    }
}
