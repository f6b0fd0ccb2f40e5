/*
 * Backs an adhan playing screen: it exposes the adhan texts and a language check, holds a selected
 * index, and polls a live play count. startPolling calls the post use case once and stores the
 * count it returns. It then starts a Timer whose PlayingCountTask calls onTimerTick every 10
 * seconds, and each tick fetches a fresh count into playingCount. cancelPolling stops both the
 * timer and the coroutine job, and onCleared also runs it.
 */
package adhan

import app.battery.levels.AdhanTextRepository
import com.beltero.android.sajde.common.util.launchWithHandlers
import com.beltero.android.sajde.common.util.Preferences
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import adhan.globalcount.GetGlobalCountUseCase
import adhan.globalcount.PostGlobalCountUseCase
import ui.base.BaseViewModel
import java.util.Timer
import logging.Logger

class AdhanPlayingViewModel(
    private val adhanTextRepository: AdhanTextRepository,
    private val preferences: Preferences,
    private val getAdhanPlayingCountUseCase: GetGlobalCountUseCase,
    private val postAdhanPlayingCountUseCase: PostGlobalCountUseCase
) : BaseViewModel() {

    private var playbackTimer: Timer? = null
    private var countJob: Job? = null
    /**
     * Starts at -1 until setSelectedIndex is called.
     */
    private val selectedIndexState = MutableStateFlow(-1)
    val selectedIndex = selectedIndexState.asStateFlow()

    /**
     * Null until the first post or get result arrives; a failed call skips the assignment and
     * leaves the previous value.
     */
    private val playingCountState = MutableStateFlow<Int?>(null)
    val playingCount = playingCountState.asStateFlow()

    override fun onCleared() {
        cancelPolling()
    }

    fun getAdhanTexts(clickable: Boolean) =
        adhanTextRepository.getAdhanTexts(clickable)

    fun isArabic() = preferences.getLanguageId() == "ar"

    fun setSelectedIndex(selectedIndex: Int) {
        selectedIndexState.value = selectedIndex
    }

    fun startPolling() {
        // If live adhan count preference disabled, don't start polling
        if (!preferences.isLiveAdhanCount) return
        countJob = launchWithHandlers(
            block = {
                playingCountState.value = postAdhanPlayingCountUseCase.runOnDispatcher(Unit)
                // refreshes the playing count right away and then every 10 seconds
                val startTimer = {
                    Timer("getCurrentPlayingCountTimer", false).apply {
                        schedule(PlayingCountTask(this@AdhanPlayingViewModel), 0, 10000)
                    }
                }
                playbackTimer = startTimer()
            },
            onError = {
                Logger.logException(it)
                playbackTimer?.cancel()
            }
        )
    }

    fun cancelPolling() {
        // Timer.cancel stops future ticks, but a tick already running can still launch one more
        // load.
        playbackTimer?.cancel()
        playbackTimer = null
        countJob?.cancel()
        countJob = null
    }

    internal fun onTimerTick() {
        loadPlayingCount()
    }

    private fun loadPlayingCount() {
        launchWithHandlers(
            block = {
                playingCountState.value = getAdhanPlayingCountUseCase.runOnDispatcher(Unit)
            },
            onError = ExceptionLogger
        )
    }
}
