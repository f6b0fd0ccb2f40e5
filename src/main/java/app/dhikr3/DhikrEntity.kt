/*
 * Room table of dhikr items keyed by id, holding text, audio source, list position, favorite flag
 * and an indexed daily goal; its types list is resolved through the DhikrTypeJoinEntity junction,
 * linking this row's id to type.
 */
package app.dhikr3

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Junction
import androidx.room.PrimaryKey
import androidx.room.Relation
import app.dhikr.DhikrStatus
import app.dhikr.DhikrTypeId

@Entity
data class DhikrEntity(
    @PrimaryKey val id: Int,
    val status: DhikrStatus,
    val arabic: String,
    val position: Int,
    val modified: Long,
    val audioUrl: String?,
    @ColumnInfo(defaultValue = "")
    val audioFilePath: String?,
    val text: String,
    val isFavorite: Boolean,
    @ColumnInfo(index = true)
    val dailyGoal: Long,
    @Relation(
        parentColumn = "id",
        entityColumn = "type",
        associateBy = Junction(DhikrTypeJoinEntity::class)
    )
    val types: List<DhikrTypeId>,
) {

    companion object

}
