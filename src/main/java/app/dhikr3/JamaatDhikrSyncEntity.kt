/*
 * Room table with one sync-state row per jamaatZikrId, holding pending and notSynced amounts, a
 * userCounted flag and a syncedAt time.
 */
package app.dhikr3

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class JamaatDhikrSyncEntity(
    @PrimaryKey @ColumnInfo(index = true) val jamaatZikrId: Int,
    val pending: Long,
    val notSynced: Long,
    val userCounted: Boolean,
    val syncedAt: Long,
) {

    companion object

}
