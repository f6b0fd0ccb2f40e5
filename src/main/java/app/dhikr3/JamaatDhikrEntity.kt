/*
 * Room table of jamaat dhikr rows keyed by id, linked to a dhikr through parentDhikrId, with aim
 * and done amounts and an optional toDate.
 */
package app.dhikr3

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.dhikr.DhikrStatus

@Entity
data class JamaatDhikrEntity(
    @PrimaryKey val id: Int,
    val parentDhikrId: Int,
    val status: DhikrStatus,
    val fromDate: Long,
    val toDate: Long?,
    val aimAmount: Long,
    val doneAmount: Long,
    val participantCount: Long,
    val modified: Long,
    val dhikrUrl: String,
    val translation: String,
) {

    companion object

}
