/*
 * Divides 12 by the names per level: 12 / 6 = 2 on large screens, 12 / 3 = 4 otherwise.
 */
package app.names2

class RowsPerColumnProvider(
    private val namesAmountPerLevelUseCase: AmountPerLevelProvider,
) : () -> Int {

    override fun invoke(): Int {
        val count = namesAmountPerLevelUseCase();
        return COLUMNS_COUNT_TOTAL / count
    }

    companion object {
        private const val COLUMNS_COUNT_TOTAL = 12
    }
}
