package markdownplugins

import app.text.BasePlugin
import app.text.MarkdownPlugin

object MarkdownPlugins {

    private val HEADING = Regex("^(\\s{0,3})(#{1,6})(?=\\s|$)", RegexOption.MULTILINE)

    /**
     * Renders every heading at least at the given level: with 3, "# Title" is shown as "### Title".
     */
    @JvmStatic
    fun headingLevel(level: Int): MarkdownPlugin = object : BasePlugin() {
        override fun processMarkdown(str: String): String =
            HEADING.replace(str) { m ->
                val hashes = m.groupValues[2]
                m.groupValues[1] + if (hashes.length < level) "#".repeat(level) else hashes
            }
    }
}
