/*
 * Pairs a time value in Long form with whether that day was played.
 */
package app.cytedor.asmagame.domain.model

import androidx.annotation.Keep

@Keep
data class StreakDay(
    val time: Long,
    val isPlayed: Boolean
)
