/*
 * Holds one accuracy value with its date string, serialized by Gson under fixed field names.
 */
package app.cytedor.asmagame.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AccuracyAndDate(
    @SerializedName("date")
    val date: String,
    @SerializedName("accuracy")
    val accuracy: Float,
)
