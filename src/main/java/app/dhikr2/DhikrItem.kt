/*
 * Models a dhikr entry for display as a sealed type with two immutable data class variants, so an
 * exhaustive `when` over DhikrItem must handle both PlainDhikrItem and JamaatDhikrItem. The base
 * declares the shared texts, audio location, counters, goal, favorite flag, display settings and
 * theme as abstract properties, and each variant overrides them in its primary constructor. The
 * base also computes key from dhikrId and the part of audioUrl after its last slash, for example
 * dhikrId 7 with audioUrl "a/b/c.mp3" gives "7_c.mp3".
 */
package app.dhikr2

import app.dhikr.DisplaySettings

sealed class DhikrItem {
    abstract val id: Int
    /**
     * The key is built from this id rather than id, so two items with the same dhikrId and audio
     * file name get the same key.
     */
    abstract val dhikrId: Int
    abstract val arabic: String
    abstract val transcription: String
    abstract val translation: String
    abstract val audioUrl: String?
    abstract val audioFilePath: String?
    abstract val moreDescription: String
    abstract val moreTitle: String
    abstract val doneTotal: Long
    abstract val doneToday: Long
    abstract val todayProgress: Int
    abstract val isFavorite: Boolean
    abstract val dailyGoal: Long
    abstract val isDailyDone: Boolean
    abstract val settings: DisplaySettings
    abstract val colorTheme: String

    data class PlainDhikrItem(
        override val id: Int,
        override val dhikrId: Int,
        val isCurrentNavigated: Boolean,
        override val arabic: String,
        override val transcription: String,
        override val translation: String,
        override val audioUrl: String?,
        override val audioFilePath: String?,
        override val moreDescription: String,
        override val moreTitle: String,
        override val doneTotal: Long,
        override val doneToday: Long,
        override val todayProgress: Int,
        override val isFavorite: Boolean,
        override val dailyGoal: Long,
        override val isDailyDone: Boolean,
        override val settings: DisplaySettings,
        override val colorTheme: String,
    ): DhikrItem()


    /**
     * Adds jamaat titles and descriptions, its own jamaatDhikrId, a remaining amount, a user count
     * kept as text and a completion flag to the shared fields.
     */
    data class JamaatDhikrItem(
        override val id: Int,
        override val dhikrId: Int,
        val isCurrentNavigated: Boolean,
        override val arabic: String,
        override val transcription: String,
        override val translation: String,
        override val audioUrl: String?,
        override val audioFilePath: String?,
        override val moreDescription: String,
        override val moreTitle: String,
        override val doneTotal: Long,
        override val doneToday: Long,
        override val todayProgress: Int,
        override val isFavorite: Boolean,
        override val dailyGoal: Long,
        override val isDailyDone: Boolean,
        override val settings: DisplaySettings,
        override val colorTheme: String,
        val moreJamaatTitle: String,
        val moreJamaatDescription: String,
        val jamaatDhikrId: Int,

        val localLeftAmount: Long,
        val usersCount: String,
        val isCompleted: Boolean,
    ): DhikrItem()


    // Dhikr id joined with the last path segment of the audio url
    val key: String
        get() = "${dhikrId}_${audioUrl.orEmpty().substringAfterLast("/")}"
}
