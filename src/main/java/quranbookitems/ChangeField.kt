package quranbookitems

/**
 * Fields QuranBookDiffCallback reports as changed; the set is the payload a book holder rebinds from.
 */
enum class ChangeField {
    HEADER_TITLE,
    HEADER_IS_FIRST_ITEM,
    BOOK,
    IS_SELECTED
}
