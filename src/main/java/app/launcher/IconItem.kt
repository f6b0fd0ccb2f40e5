package app.launcher

data class IconItem(
    val icon: LauncherIcon,
    val isPlusEnabled: Boolean,
    val isCurrent: Boolean,
) {
    // Stable ID for RecyclerView items, derived from the icon key.
    val itemId: Int = icon.key.hashCode()

    /**
     * Locked only when the icon is Plus and Plus is not enabled.
     */
    fun isLocked(): Boolean {
        return icon.isPlus && !isPlusEnabled
    }
}
