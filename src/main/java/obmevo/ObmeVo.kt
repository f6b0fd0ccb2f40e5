package obmevo

/**
 * A text motion setting made of a [Mode] value and an animated flag.
 * The predefined instances print as `ObmeVo.Static` and `ObmeVo.Animated`.
 */
class ObmeVo private constructor(val value: Int, val animated: Boolean) {
    /**
     * Only the two instances below are ever built, since the constructor is private.
     */
    companion object {
        /**
         * The static instance pairs mode two with animated false, and the animated one pairs mode
         * one with true. Swapping the modes changes which instance each toString branch matches.
         */
        private val STATIC = ObmeVo(Mode.getModeTwo(), animated = false)
        private val ANIMATED = ObmeVo(Mode.getModeOne(), animated = true)

        /**
         * Returns the non-animated instance.
         */
        fun getStatic(): ObmeVo = STATIC
    }

    /**
     * Describes the mode of operation for the [ObmeVo].
     */
    abstract class Mode {
        companion object {
            /**
             * Mode of the animated instance.
             */
            private val MODE_ONE = identity(1)

            /**
             * Mode of the static instance.
             */
            private val MODE_TWO = identity(2)

            private val MODE_THREE = identity(3)

            /**
             * identity returns its argument, so these getters give 1, 2 and 3.
             */
            fun getModeOne(): Int = MODE_ONE

            fun getModeTwo(): Int = MODE_TWO

            fun getModeThree(): Int = MODE_THREE

            private fun identity(mode: Int): Int = mode

            /**
             * A plain Int comparison. hash returns the mode unchanged, so equal modes always hash
             * equally, as equals requires.
             */
            fun areEqual(first: Int, second: Int): Boolean = first == second

            fun hash(mode: Int): Int = mode
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObmeVo) return false

        // Equality is by value and flag, not identity, so any two instances with the same fields
        // are equal.
        if (!Mode.areEqual(value, other.value)) return false
        if (animated != other.animated) return false

        return true
    }

    override fun hashCode(): Int {
        var result = Mode.hash(value)
        // On the JVM, Boolean.hashCode gives 1231 for true and 1237 for false. Static: 31 * 2 +
        // 1237 = 1299. Animated: 31 * 1 + 1231 = 1262.
        result = 31 * result + animated.hashCode()
        return result
    }

    /**
     * when(this) matches with equals, so an equal instance prints the same label.
     */
    override fun toString(): String =
        when (this) {
            STATIC -> "ObmeVo.Static"
            ANIMATED -> "ObmeVo.Animated"
            else -> "Invalid"
        }
}
