package app.lorbetor

interface Identifiable {
    /**
     * Two abstract members, so implementers cannot be lambdas.
     */
    val id: Long
    val isActive: Boolean
}
