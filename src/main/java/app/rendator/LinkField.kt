package app.rendator

/**
 * Fields of a link row that a change payload can name.
 */
enum class LinkField {
    ICON,
    TITLE,
    SUBTITLE,
}
