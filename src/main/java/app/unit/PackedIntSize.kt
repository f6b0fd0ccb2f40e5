package app.unit

@kotlin.jvm.JvmInline
value class PackedIntSize internal constructor(private val packedValue: Long) {
    val width: Int
        get() = getWidth(packedValue)
    val height: Int
        get() = getHeight(packedValue)

    override fun toString(): String = describe(packedValue)

    companion object {
        fun describe(v: Long): String = "${getWidth(v)} x ${getHeight(v)}"

        val zero = PackedIntSize(0L)

        // Width is stored in the upper 32 bits, height in the lower 32 bits.
        fun getWidth(v: Long) = (v shr 32).toInt()
        // toInt keeps the low 32 bits as they are, so a stored height of -1 reads back as -1.
        fun getHeight(v: Long) = (v and 0xffffffff).toInt()
    }
}
