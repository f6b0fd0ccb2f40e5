package ui

/**
 * Flat int buffer holding records of three ints each (row, col, value). Only a buffer filled by
 * pushTriple can be sorted.
 */
internal class IntTripleBuffer(capacity: Int) {
    private var data = IntArray(capacity)
    private var size = 0

    // Comparator for sorting triples by (row, col)
    private fun isLessAt(i: Int, j: Int): Boolean {
        val dataAtI = data[i]
        val dataAtJ = data[j]
        // Ties on row fall back to col. Equal keys count as less, so they move left of the pivot.
        return dataAtI < dataAtJ ||
                (dataAtI == dataAtJ && data[i + 1] <= data[j + 1])
    }

    // Partitions the triples around the one at end and returns its final position
    private fun partition(start: Int, end: Int, step: Int): Int {
        // Lomuto scheme over triple offsets: i marks the last slot holding a triple not greater
        // than the pivot.
        var i = start - step
        for (j in start until end step step) {
            if (isLessAt(j, end)) {
                i += step
                swapTriple(i, j)
            }
        }
        swapTriple(i + step, end)
        return i + step
    }

    /**
     * start and end are inclusive offsets of triple starts, stepping by step ints.
     */
    private fun sortRange(start: Int, end: Int, step: Int) {
        if (start < end) {
            val p = partition(start, end, step)
            sortRange(start, p - step, step)
            sortRange(p + step, end, step)
        }
    }

    private fun swapTriple(i: Int, j: Int) {
        swap(data, i, j)
        swap(data, i + 1, j + 1)
        swap(data, i + 2, j + 2)
    }

    // Methods for external access and manipulation
    operator fun get(index: Int): Int = data[index]

    fun size(): Int = size

    fun isNotEmpty(): Boolean = size != 0

    /**
     * Removes one int, not a whole record.
     */
    fun pop(): Int = data[--size]

    fun pushTriple(row: Int, col: Int, value: Int) {
        val newCapacity = size + 3
        // Grows before writing. Doubling covers the new record whenever the array already holds at
        // least as many ints as the record needs.
        if (newCapacity >= data.size) {
            data = data.copyOf(data.size * 2)  // Increase array size by 2x
        }
        // Row and col are stored offset by value.
        data[size] = row + value
        data[size + 1] = col + value
        data[size + 2] = value
        size += 3
    }

    fun pushQuad(row: Int, col: Int, value: Int, soln: Int) {
        val newCapacity = size + 4
        if (newCapacity >= data.size) {
            data = data.copyOf(data.size * 2)  // Increase array size by 2x
        }
        data[size] = row
        data[size + 1] = col
        data[size + 2] = value
        data[size + 3] = soln
        size += 4
    }

    fun sortAll() {
        // Any pushQuad or pop leaves the size off a multiple of 3 and fails here.
        if (size % 3 != 0) throw IllegalStateException("Array size not a multiple of 3")
        // E.g. size 9 sorts offsets 0 to 6; zero or one triple needs no sort.
        if (size > 3) sortRange(0, size - 3, 3)
    }
}

/** Exchanges the ints at positions i and j of the array. */
private fun swap(a: IntArray, i: Int, j: Int) {
    val t = a[i]
    a[i] = a[j]
    a[j] = t
}
