package app.runtime

/**
 * Keeps the 64 raw bits in a signed Long, so values above Long.MAX_VALUE show as negative in data.
 */
@JvmInline
value class ULong internal constructor(internal val data: Long) : Comparable<ULong> {

    // comparison

    /**
     * Compares this value with the specified value for order.
     * Returns zero if this value is equal to the specified [other] value, a negative number
     * if it's less than [other], or a positive number if it's greater than [other].
     */
    override operator fun compareTo(other: ULong): Int =
        ulongCompare(this.data, other.data)

    /** Returns the decimal String representation of this unsigned number. */
    override fun toString(): String = ulongToString(data)

    companion object
}
