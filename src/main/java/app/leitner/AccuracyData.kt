package app.leitner

/**
 * One game's accuracy with the weekly average it moved to, the change against the average
 * before it, and whether the player improved.
 */
data class AccuracyData(
    val accuracy: Float,
    val averageAccuracy: Float,
    val difference: Float,
    val isImproved: Boolean,
)
