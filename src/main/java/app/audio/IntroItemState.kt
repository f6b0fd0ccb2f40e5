package app.audio

/**
 * Whether the dashboard intro item is still shown or the user dismissed it (from the list or the popup).
 */
enum class IntroItemState {
    DEFAULT,
    ITEM_DISMISSED,
    POPUP_DISMISSED,
}
