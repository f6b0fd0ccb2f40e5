/*
 * Decodes a Long holding a float in its low 32 bits and a unit index in bits 32..39 into its unit,
 * value and display text.
 */
package app.unit

@kotlin.jvm.JvmInline
value class TextUnit internal constructor(val packedValue: Long) {
    override fun toString(): String = describe(packedValue)

    companion object {
        fun describe(v: Long): String = when (getType(v)) {
            TextUnitType.sp -> "${getValue(v)}.sp"
            TextUnitType.em -> "${getValue(v)}.em"
            TextUnitType.unspecified -> "Unspecified"
            else -> "Invalid"
        }

        val unspecified = TextUnitPacking.pack(0L, Float.NaN)

        // The unit type index is kept in bits 32..39, the float value in the lower 32 bits.
        fun getType(v: Long) = unitTypes[(getTypeBits(v) ushr 32).toInt()]

        fun getValue(v: Long) = Float.fromBits((v and 0xffffffff).toInt())

        // Array order fixes what each index means: 0 is unspecified, 1 is sp, 2 is em.
        private val unitTypes = arrayOf(
            TextUnitType.unspecified,
            TextUnitType.sp,
            TextUnitType.em,
        )

        // The mask keeps only bits 32..39 and ignores the float bits and anything higher.
        private fun getTypeBits(v: Long) = v and (0xffL shl 32)
    }
}
