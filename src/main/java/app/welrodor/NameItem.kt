package app.welrodor

/**
 * A name selection: the name's id (1..99, 0 before anything is chosen) and whether the pager
 * should scroll smoothly to it.
 */
data class NameItem(
    val name: Int,
    val smoothScroll: Boolean,
) {
    val id: Int get() = name

    val position: Int get() = name
}
