package app.names.model

/**
 * Fields of a name detail page that a change payload can name.
 */
enum class DetailedNameField {
    LOCALIZED_NAME,
    LOCALIZED_MEANING,
    ARABIC_NAME,
    IS_FAVORITE,
    DESCRIPTION,
}
