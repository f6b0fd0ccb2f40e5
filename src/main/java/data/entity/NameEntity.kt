/*
 * Data record holding an id, Arabic text, its translation and a favorite flag.
 */
package data.entity

data class NameEntity(
    val id: Int,

    val arabic: String,

    val translation: String,

    val isFavorite: Boolean
) {
    override fun toString(): String {
        return "NameEntity(id=$id, arabic=$arabic, translation=$translation, isFavorite=$isFavorite)"
    }

    companion object
}
