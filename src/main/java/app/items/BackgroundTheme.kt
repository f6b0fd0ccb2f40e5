package app.items

/** Changed fields of a PlusIntroItem, the payload CardDiffCallback hands CardViewHolder. */
enum class BackgroundTheme { TITLE, MESSAGE, BG_COLOR, SHOW_BUTTON }
