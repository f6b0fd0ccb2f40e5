/*
 * Holds one inset-type bitmask per side, and its setters are usable only inside the class.
 * withoutTypes and union build new instances, or return the receiver itself when nothing would
 * change.
 */
package insets

class InsetsSides {
    var left : Int = 0
        private set
    var top: Int = 0
        private set
    var right: Int = 0
        private set
    var bottom: Int = 0
        private set

    fun getSides() : Int {
        // OR of all four masks: every type requested on at least one side.
        return left or top or right or bottom
    }

    val isEmpty get() = getSides() == 0

    /**
     * Clears the given type bits from each side; a left mask of 0b011 without 0b001 becomes 0b010.
     */
    fun withoutTypes(types: Int) : InsetsSides {
        if (isEmpty) return this
        if (types == 0) return this

        return InsetsSides().also { builder ->
            val reversed = types.inv()
            builder.left = left and reversed
            builder.top = top and reversed
            builder.right = right and reversed
            builder.bottom = bottom and reversed
        }
    }

    /**
     * Per-side OR. When other is empty the result is this same instance, not a copy.
     */
    fun union(other: InsetsSides) : InsetsSides {
        if (other.isEmpty) return this

        return InsetsSides().also { builder ->
            builder.left = left or other.left
            builder.top = top or other.top
            builder.right = right or other.right
            builder.bottom = bottom or other.bottom
        }
    }


}
