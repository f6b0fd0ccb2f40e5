package app.names.model

sealed class NameListItem {
    abstract val id: Int

    data class NameItem(
        override val id: Int,
        val localizedName: String,
        val localizedMeaning: String,
        val arabicName: String,
        val isFavorite: Boolean,
        val isHighlighted: Boolean,
    ): NameListItem()

    data class IntroItem(
        override val id: Int = -1,
    ) : NameListItem()

    /**
     * Default id -2 differs from IntroItem's -1; equality also compares items element by element.
     */
    data class LinksItem(
        override val id: Int = -2,
        val items: List<Any>,
    ) : NameListItem()

}
