/*
 * Holds one name with its meaning, Arabic form, favorite flag and description, and gives it value
 * equality built from every field.
 */
package app.names.model

class DetailedNameItem(
    val id: Int,
    val localizedName: String,
    val localizedMeaning: String,
    val arabicName: String,
    val isFavorite: Boolean,
    val description: String
) {

    /**
     * Two items are equal only when all six fields match, so a change in isFavorite alone makes
     * them unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DetailedNameItem) return false

        if (id != other.id) return false
        if (localizedName != other.localizedName) return false
        if (localizedMeaning != other.localizedMeaning) return false
        if (arabicName != other.arabicName) return false
        if (isFavorite != other.isFavorite) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Folds each field into the result with the multiplier 31 in declaration order, with
     * isFavorite counted as 1 or 0, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + localizedName.hashCode()
        result = 31 * result + localizedMeaning.hashCode()
        result = 31 * result + arabicName.hashCode()
        result = 31 * result + (if (isFavorite) 1 else 0)
        result = 31 * result + description.hashCode()
        return result
    }

    /**
     * Prints every field, description included.
     */
    override fun toString(): String {
        return "DetailedNameItem(" +
                "id=$id, " +
                "localizedName=$localizedName, " +
                "localizedMeaning=$localizedMeaning, " +
                "arabicName=$arabicName, " +
                "isFavorite=$isFavorite, " +
                "description=$description" +
                ")"
    }
}
