/*
 * Plain data record that pairs an id with a boxIndex.
 */
package data.entity

data class LeitnerEntity(
    val id: Int,

    val boxIndex: Int

) {
    override fun toString(): String {
        return "LeitnerNameEntity(id=$id, boxIndex=$boxIndex)"
    }

    companion object
}
