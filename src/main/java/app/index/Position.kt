/*
 * Holds a page and offset pair that sorts by page first and then by offset, with equality and
 * hashing based on the same two fields.
 */
package app.index

import java.io.Serializable

class Position(@JvmField val page: Int, @JvmField val offset: Int) : Comparable<Position>, Serializable {
    override operator fun compareTo(other: Position): Int {
        if (this == other) return 0

        return if (page != other.page) {
            page.compareTo(other.page)
        } else {
            offset.compareTo(other.offset)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Position) return false
        if (page != other.page) return false
        return offset == other.offset
    }

    override fun hashCode(): Int {
        // For example, (2:5) hashes to 2*31+5 = 67, and so does (1:36), which hashing permits.
        return page * 31 + offset
    }

    override fun toString(): String {
        return "($page:$offset)"
    }

    companion object
}
