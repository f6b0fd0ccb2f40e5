/*
 * Backs a daily-reminder screen. The reminder time is kept in settings as minutes after midnight
 * and exposed as hour, minute and a formatted string flow. Writing the enabled flag also schedules
 * or cancels the reminder alarm. loadName fetches one name through a use case into nameFlow,
 * mapping its translations to name and meaning, and emits null when there is no name or the load
 * fails.
 */
package com.beltero.android.sajde.rendator.ui.viewmodel

import android.content.Context
import ui.base.BaseViewModel
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.PrayerAlarmScheduler
import com.beltero.android.sajde.common.util.launchWithHandlers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import logging.Logger
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import app.json2.JsonKeyLookup
import app.settings.SettingsStore
import state.NameUiState
import usecase.GetNameUseCase

internal class ReminderViewModel(
    private val context: Context,
    private val preferences: SettingsStore,
    private val getNameUseCase: GetNameUseCase,
    private val timeManager: PrayerAlarmScheduler,
) : BaseViewModel() {
    private var nameJob: Job? = null

    /**
     * Built once from the app's time pattern; a pattern change is not picked up by this instance.
     */
    private val timeFormatter = DateTimeFormat.forPattern(AppUtils.getTimeFormatPattern())

    /**
     * Must stay declared after timeFormatter, since property initializers run in order and
     * formatReminderTime uses the formatter.
     */
    private val _timeTextFlow = MutableStateFlow(formatReminderTime())
    val timeTextFlow: StateFlow<String> = _timeTextFlow.asStateFlow()

    private val _nameFlow = MutableStateFlow<NameUiState?>(null)
    val nameFlow: StateFlow<NameUiState?> = _nameFlow.asStateFlow()

    /**
     * Example: a stored 450 gives hour 7 and minute 30.
     */
    val reminderHour: Int get() = preferences.dailyReminderTime / 60
    val reminderMinute: Int get() = preferences.dailyReminderTime % 60

    var isReminderEnabled: Boolean
        get() = preferences.dailyReminderEnabled
        set(value) {
            // The flag is persisted before the alarm is scheduled or cancelled.
            preferences.dailyReminderEnabled = value
            if (value) {
                timeManager.scheduleRendaTorReminder()
            } else {
                timeManager.cancelRendaTorReminder()
            }
        }

    private fun formatReminderTime(): String {
        // The date part is fixed; only the hour and minute from settings vary.
        val date = DateTime(2023, 1, 1, reminderHour, reminderMinute)
        return timeFormatter.print(date)
    }

    override fun onCleared() {
        nameJob?.cancel()
        super.onCleared()
    }

    fun setReminderTime(hour: Int, minute: Int) {
        // Inverse of reminderHour and reminderMinute: 7 and 30 store 450. No range check is
        // applied.
        preferences.dailyReminderTime = hour * 60 + minute
        _timeTextFlow.value = formatReminderTime()
    }

    fun loadName() {
        // Skips while a load is still running; once the job completes, a later call loads again.
        if (nameJob?.isActive == true) return
        nameJob = launchWithHandlers(
            {
                val name = getNameUseCase()
                if (name != null) {
                    _nameFlow.update {
                        NameUiState(
                            id = name.id,
                            arabic = name.arabic,
                            name = JsonKeyLookup.getValue(NAME, name.translations, null) ?: "",
                            meaning = JsonKeyLookup.getValue(MEANING, name.translations, null) ?: ""
                        )
                    }
                } else {
                    _nameFlow.update { null }
                }
            },
            { err ->
                Logger.d(err)
                _nameFlow.update { null }
            }
        )
    }

    companion object {
        private const val NAME = "name"
        private const val MEANING = "meaning"
    }
}
