package app.cytedor.asmagame.domain.model

import androidx.annotation.Keep
import lf.c_2

/**
 * date is stored as text and parsed back with LocalDate when filtering by week.
 */
@Keep
data class AccuracyAndDate(
    @c_2("date")
    val date: String,
    @c_2("accuracy")
    val accuracy: Float,
)
