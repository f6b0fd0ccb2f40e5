/*
 * Reports whether a character sequence holds any non-whitespace character.
 */
package app.quran.menu

internal object NoteNonBlankPredicate : (CharSequence) -> Boolean {
    override fun invoke(charSequence: CharSequence): Boolean {
        return !charSequence.isBlank()
    }
}
