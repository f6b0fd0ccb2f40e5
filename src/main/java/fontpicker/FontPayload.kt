package fontpicker

/**
 * Fields FontDiffCallback reports as changed; the set is the payload FontViewHolder rebinds from.
 */
enum class FontPayload {
    NAME,
    RESID,
    EXTRA,
    IS_SELECTED
}
