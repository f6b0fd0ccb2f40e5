package markdownplugins

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonPlugin

object MarkdownPlugins {

    private val HEADING = Regex("^(\\s{0,3})(#{1,6})(?=\\s|$)", RegexOption.MULTILINE)

    /**
     * Renders every heading at least at the given level: with 3, "# Title" is shown as "### Title".
     */
    @JvmStatic
    fun headingLevel(level: Int): MarkwonPlugin = object : AbstractMarkwonPlugin() {
        override fun processMarkdown(markdown: String): String =
            HEADING.replace(markdown) { m ->
                val hashes = m.groupValues[2]
                m.groupValues[1] + if (hashes.length < level) "#".repeat(level) else hashes
            }
    }
}
