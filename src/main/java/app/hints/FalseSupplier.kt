package app.hints

/** Default-value supplier for a missing hint tag. */
internal object FalseSupplier : () -> Boolean {
    /**
     * Always false, so a missing hint tag reads as false.
     */
    override fun invoke(): Boolean = false
}
