package app.dhikr

/**
 * Immutable; change a field by building a new instance through copy.
 */
data class JamaatDhikrSync(
    val jamaatZikrId: Int,
    val pending: Long,
    val notSynced: Long,
    val userCounted: Boolean,
    val syncedAt: Long,
) {
    val totalPending: Long
        get() = pending + notSynced
}
