/*
 * Four enums name the fields that can change in four kinds of list rows. A diff callback puts the
 * changed ones into a set, and the holder redraws only those views. Every GoalField constant also
 * appears in DhikrItemField under the same name.
 */
package app.dhikr2

/**
 * Fields a diff callback reports as changed; the set is the payload a holder rebinds from.
 */
enum class DhikrItemField {
    ARABIC_TEXT,
    TRANSCRIPTION_TEXT,
    TRANSLATION_TEXT,
    TRANSLATION_TITLE,
    SETTINGS_ARABIC_ON,
    SETTINGS_TRANSCRIPT_ON,
    SETTINGS_TEXT_SIZE,
    COLOR_THEME,
    DONE_TODAY,
    DONE_TOTAL,
    IS_FAVORITE,
    DAILY_GOAL,
    IS_DAILY_DONE,
    TITLE,
    AIM_AMOUNT,
    DONE_PERCENT,
    TO_DATE,
    IS_COMPLETED,
    IS_SELECTED,
}

enum class RendaTorField {
    POSITION,
    TITLE,
    DESCRIPTION,
    TOTAL,
    TODAY_OR_IS_DAILY_DONE,
    DAILY_GOAL,
    IS_FAVORITE,
    IS_SELECTED,
    COLOR_THEME,
    JAMAAT_LIST,
}

enum class RecentField {
    CATEGORY_TITLE,
    CATEGORY_IMAGE,
    CATEGORY_ICON,
    CATEGORY_COUNT,
    RECENT_TITLE,
    RECENT_TIME,
    RECENT_TODAY,
    RECENT_TOTAL,
    RECENT_DAILY_GOAL,
}

/**
 * Its seven constants are a subset of DhikrItemField's names, but as a separate enum its values
 * never equal those.
 */
enum class GoalField {
    TITLE,
    AIM_AMOUNT,
    DONE_PERCENT,
    TO_DATE,
    IS_COMPLETED,
    IS_SELECTED,
    COLOR_THEME,
}
