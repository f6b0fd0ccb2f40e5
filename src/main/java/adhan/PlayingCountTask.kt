/*
 * TimerTask that forwards each tick to onTimerTick, running on the Timer's own thread.
 */
package adhan

import java.util.TimerTask

class PlayingCountTask(private val viewModel: AdhanPlayingViewModel) : TimerTask() {
    override fun run() {
        viewModel.onTimerTick()
    }
}
