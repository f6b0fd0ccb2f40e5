package content

/**
 * One line of a text read aloud: the Arabic, its transcription and its translation.
 */
class TextItem(
    private val arabic: String,
    private val transcript: String,
    private val translate: String,
) {
    fun arabic() = arabic
    fun transcript() = transcript
    fun translate() = translate
}
