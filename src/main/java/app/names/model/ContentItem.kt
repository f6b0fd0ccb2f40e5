/*
 * Models content list rows as a closed set of kinds; intro and link rows default to fixed ids -1
 * and -2.
 */
package app.names.model

sealed class ContentItem {
    abstract val id: Int

    data class ContentDuaItem(
        override val id: Int,
        val text: String,
        val selectedText: String?,
    ) : ContentItem()

    data class ContentIntroItem(
        override val id: Int = -1,
    ) : ContentItem()

    data class ContentLinkItem(
        override val id: Int = -2,
    ) : ContentItem()

}
