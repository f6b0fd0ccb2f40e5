package app.quran.ayat

/** What changed between two versions of an ayah row; the set of them is the partial-bind payload. */
enum class AyahChangeField {
    ARABIC_TEXT,
    IS_ARABIC_ENABLED,
    TRANSLATION_TEXT,
    IS_TRANSLATION_ENABLED,
    TRANSCRIPTION_TEXT,
    IS_TRANSCRIPTION_ENABLED,
    SHOULD_SHOW_BISMILLAH,
    IS_LAST_AYAH,
    IS_BOOKMARKED,
    IS_FAVORITED,
    HAS_NOTES,
    PAGE_NUMBER,
    QUARTER_NUMBER,
    JUZ_NUMBER,
    CURRENT_FONT,
    ARABIC_TEXT_SIZE,
    TRANSLATION_TEXT_SIZE,
    COLOR_SETTINGS,
}
