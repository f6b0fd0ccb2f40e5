package app.dhikr3

import androidx.room.Entity

/** Links a dhikr to one of its types (the junction named by DhikrEntity.types). */
@Entity(primaryKeys = ["id", "type"])
data class DhikrTypeJoinEntity(
    val id: Int,
    val type: Int,
)
