/*
 * Sealed row model for the font list; id is the key for diffing and clicks.
 */
package fontpicker

sealed class FontItem {
    abstract val id: Int

    data class Font(
        override val id: Int,
        val name: String,
        val resId: Int,
        val extra: Int,
        val isSelected: Boolean
    ) : FontItem()
}
