package app.runtime

/**
 * Wraps the given LongArray as is, so writes through either one show in both.
 */
@JvmInline
value class ULongArray internal constructor(private val storage: LongArray) : Collection<ULong> {

    /** Creates a new array of the specified [size], with all elements initialized to zero. */
    constructor(size: Int) : this(LongArray(size))

    /**
     * Returns the array element at the given [index].
     *
     * This method can be called using the index operator.
     * ```
     * value = arr[index]
     * ```
     *
     * If the [index] is out of bounds of this array, throws an [IndexOutOfBoundsException].
     */
    operator fun get(index: Int): ULong =
        ULong(storage[index])

    /**
     * Sets the element at the given [index] to the given [value].
     *
     * This method can be called using the index operator.
     * ```
     * arr[index] = value
     * ```
     *
     * If the [index] is out of bounds of this array, throws an [IndexOutOfBoundsException].
     */
    operator fun set(index: Int, value: ULong) {
        // Stores the raw bit pattern, and reading it back gives the same ULong.
        storage[index] = value.data
    }

    /**
     * Returns the number of elements in the array.
     */
    override val size: Int
        get() = storage.size

    /**
     * Creates an iterator over the elements of the array.
     */
    override operator fun iterator(): Iterator<ULong> = ElementIterator(storage)

    /**
     * Walks the live storage, so writes made during iteration are seen. Past the end it throws
     * with the index as its message.
     */
    private class ElementIterator(private val array: LongArray) : Iterator<ULong> {
        private var index = 0

        override fun hasNext(): Boolean = index < array.size

        override fun next(): ULong =
            if (index < array.size) ULong(array[index++]) else throw NoSuchElementException(index.toString())
    }

    /**
     * Matches on the raw bits, which is the same as unsigned equality.
     */
    override fun contains(element: ULong): Boolean = storage.contains(element.data)

    /**
     * The elements may arrive boxed, so each is type-checked. Any non-ULong gives false, and an
     * empty collection gives true.
     */
    override fun containsAll(elements: Collection<ULong>): Boolean =
        (elements as Collection<*>).all { it is ULong && storage.contains(it.data) }

    override fun isEmpty(): Boolean = storage.size == 0
}
