package app.items

enum class IntroItemState {
    ITEM,
    IS_SELECTED
}
