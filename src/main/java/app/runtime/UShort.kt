package app.runtime

/**
 * Masking with 0xFFFF drops sign extension. For example, data -1 compares and prints as 65535,
 * above 1.
 */
@JvmInline
value class UShort internal constructor(private val data: Short) : Comparable<UShort> {

    // comparison

    /**
     * Compares this value with the specified value for order.
     * Returns zero if this value is equal to the specified [other] value, a negative number
     * if it's less than [other], or a positive number if it's greater than [other].
     */
    override operator fun compareTo(other: UShort): Int =
        (this.data.toInt() and 0xFFFF).compareTo(other.data.toInt() and 0xFFFF)

    /** Returns the decimal String representation of this unsigned number. */
    override fun toString(): String = (data.toInt() and 0xFFFF).toString()

    companion object
}
