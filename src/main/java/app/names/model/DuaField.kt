package app.names.model

/**
 * Fields of a dua row that a change payload can name.
 */
enum class DuaField {
    TEXT,
}
