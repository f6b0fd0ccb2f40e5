/*
 * Models home entries as a sealed class with an Int id per variant: category tiles, an intro entry
 * holding a NavigationReason, and recently used dhikrs.
 */
package app.dhikr2

import app.audio.NavigationReason

sealed class HomeItem {

    abstract val id: Int

    data class CategoryItem(
            override val id: Int,
            val categoryId: Int?,
            val isAll: Boolean,
            val isFavorites: Boolean,
            val title: String,
            val drawable: Int,
            val icon: Int?,
            val count: Int) : HomeItem()

    data class IntroItem(override val id: Int, val state: NavigationReason) : HomeItem()

    /**
     * dhikrId is kept apart from this entry's own id, and isJamaatDhikr tells which kind of dhikr
     * it refers to.
     */
    data class RecentDhikrItem(
            override val id: Int,
            val dhikrId: Int,
            val isJamaatDhikr: Boolean,
            val title: String,
            val time: Long,
            val today: Long,
            val todayProgress: Int,
            val total: Long,
            val dailyGoal: Long) : HomeItem()
}
