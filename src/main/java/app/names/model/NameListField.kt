package app.names.model

/**
 * Fields of a names list row that a change payload can name.
 */
enum class NameListField {
    LOCALIZED_NAME,
    ARABIC_NAME,
    LOCALIZED_MEANING,
    IS_FAVORITE,
    IS_HIGHLIGHTED,
    LINK_LIST,
}
