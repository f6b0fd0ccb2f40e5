package app.cytedor.asmagame.domain.usecase.accuracy

/**
 * Counts the matches and mismatches of one game; a new game starts with a new instance.
 */
class AccuracyCalculatorUseCase {
    private var matches = 0
    private var mismatches = 0

    fun recordMatch() {
        matches++
    }

    fun recordMismatch() {
        mismatches++
    }

    fun correctCount(): Int = matches

    fun totalCount(): Int = matches + mismatches

    /**
     * Percentage of correct pairs among all tried pairs; 0 before any pair was tried.
     */
    fun accuracy(): Float = if (totalCount() == 0) 0f else matches * 100f / totalCount()
}
