/*
 * Immutable record pairing a zikrId and date with an amount.
 */
package app.dhikr

data class DhikrHistory(
    val id: Int,
    val date: Long,
    val zikrId: Int,
    val amount: Long,
    val updatedAt: Long,
)
