package app.streaks2

import app.leitner.AccuracyData

// Result screen state
data class ResultState(
    val accuracyData: AccuracyData,
    val correctAnswers: Int,
    val attempts: Int,
    val goToStreaks: Boolean,
    val isComplete: Boolean = false,
)
