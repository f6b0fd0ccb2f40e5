/*
 * Holds a pixels-per-second velocity as two floats in one Long, with getX reading the upper 32
 * bits and getY the lower; arithmetic returns new packed Longs.
 */
package app.unit

@kotlin.jvm.JvmInline
value class Velocity internal constructor(val packedValue: Long) {
    override fun toString(): String = describe(packedValue)

    inline fun minus(v: Long) = fromComponents(
        packedValue,
        getX(packedValue) - getX(v),
        getY(packedValue) - getY(v),
    )
    inline fun plus(v: Long) = fromComponents(
        packedValue,
        getX(packedValue) + getX(v),
        getY(packedValue) + getY(v),
    )
    /**
     * Scales both parts, so (10, -4) times 0.5 gives (5, -2).
     */
    inline fun times(v: Float) = fromComponents(
        packedValue,
        getX(packedValue) * v,
        getY(packedValue) * v,
    )

    companion object {
        fun describe(v: Long) = "(${getX(v)}, ${getY(v)}) px/sec"

        // v only supplies defaults, so passing just x keeps v's y.
        fun fromComponents(v: Long, x: Float = getX(v), y: Float = getY(v)): Long =
            PackedFloats.pack(x, y)

        val zero = PackedFloats.pack(0f, 0f)

        fun getX(v: Long) = Float.fromBits((v shr 32).toInt())

        fun getY(v: Long) = Float.fromBits((v and 0xFFFFFFFF).toInt())
    }
}
