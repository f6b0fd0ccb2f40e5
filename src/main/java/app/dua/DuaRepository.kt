package app.dua

import app.language.LanguageManager

/**
 * Duas shown in the names section, for the app's current language. selectedText is the part of
 * the text that is highlighted (the name called upon), or null.
 */
class DuaRepository(private val languageProvider: LanguageManager) {

    data class Dua(val text: String, val selectedText: String?)

    /**
     * Languages without texts give an empty list.
     */
    fun loadItems(): List<Dua> = TEXTS[languageProvider.currentLanguage].orEmpty()

    fun hasTexts(): Boolean = loadItems().isNotEmpty()

    private companion object {
        val TEXTS: Map<String, List<Dua>> = mapOf(
            "en" to listOf(
                Dua(
                    "O Allah, You are As-Salam and from You is peace. Blessed are You, O Possessor of majesty and honour.",
                    "As-Salam"
                ),
                Dua(
                    "O Ever-Living, O Self-Sustaining, by Your mercy I seek help.",
                    "O Ever-Living, O Self-Sustaining"
                ),
                Dua(
                    "Our Lord, give us good in this world and good in the Hereafter, and protect us from the punishment of the Fire.",
                    null
                ),
            )
        )
    }
}
