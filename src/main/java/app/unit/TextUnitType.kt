/*
 * Wraps a unit code as a Long and names its three known values; anything else prints as Invalid.
 */
package app.unit

@kotlin.jvm.JvmInline
value class TextUnitType internal constructor(val packedValue: Long) {
    override fun toString(): String = describe(packedValue)

    companion object {
        fun describe(v: Long) = when (v) {
            Unspecified -> "Unspecified"
            Sp -> "Sp"
            Em -> "Em"
            else -> "Invalid"
        }

        val unspecified = TextUnitType(Unspecified)

        val sp = TextUnitType(Sp)

        val em = TextUnitType(Em)
    }
}

/**
 * Codes 0 to 2 start at bit 32, matching the indexes TextUnit reads there.
 */
private inline val Unspecified get() = 0x00000000L shl 32
private inline val Sp get() = 0x00000001L shl 32
private inline val Em get() = 0x00000002L shl 32
