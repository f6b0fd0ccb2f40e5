/*
 * Data record holding a streak timestamp; id defaults to 0 when it is omitted.
 */
package data.entity

data class StreakEntity(
    val id: Int = 0,
    val streakTime: Long
) {
    override fun toString(): String {
        return "StreakEntity(id=$id, streakTime=$streakTime)"
    }

    companion object
}
