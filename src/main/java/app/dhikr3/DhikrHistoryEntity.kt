package app.dhikr3

import androidx.room.Entity

/**
 * Provides zikr counting history.
 * The date and zikrId columns make the primary key.
 */
@Entity(primaryKeys = ["date", "zikrId"])
data class DhikrHistoryEntity(
    val id: Int = 0,
    val date: Long,
    val zikrId: Int,
    val amount: Long,
    val updatedAt: Long,
) {

    /**
     * id is outside the key, so Room does not generate it.
     */
    companion object

}
