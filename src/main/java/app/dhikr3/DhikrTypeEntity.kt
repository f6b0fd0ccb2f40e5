/*
 * Room table of dhikr types, keyed and indexed by type, with name, text and modification time.
 */
package app.dhikr3

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DhikrTypeEntity(
    @PrimaryKey @ColumnInfo(index = true) val type: Int,
    val name: String,
    val modified: Long,
    val text: String,
) {

    companion object

}
