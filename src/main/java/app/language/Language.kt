/*
 * Value type pairing a language id with its display name; equality and hash both use id and name,
 * so instances work as set members and map keys.
 */
package app.language

class Language(val id: String, val name: String) {
    override fun toString(): String {
        return "Lang(id=$id, name=$name)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Language) return false
        if (id != other.id) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }
}
