package app.cytedor.asmagame

import androidx.lifecycle.ViewModelProvider
import app.game.ScreenState
import game.GameViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** G1: the card game, started from the names screen, opens its round on the splash: a random name card and Start. */
@RunWith(RobolectricTestRunner::class)
class AsmaGameActivityTest {
    @Test
    fun opensARoundOnTheSplash() {
        // the game is started from the names screen, which has read the 99 names into rendator.db
        Robolectric.buildActivity(com.beltero.android.sajde.rendator.ui.screen.RendaTorActivity::class.java).setup()
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(200) }

        val activity = Robolectric.buildActivity(AsmaGameActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[GameViewModel::class.java]
        repeat(50) {
            if ((viewModel.stateFlow.value as? ScreenState.Splash)?.state?.secondCardVisible != true) {
                ShadowLooper.idleMainLooper(); Thread.sleep(100)
            }
        }

        val splash = (viewModel.stateFlow.value as ScreenState.Splash).state
        assertTrue(!splash.cardItem.transcript.isNullOrEmpty())
        assertEquals("Start", splash.startButtonState.toString())
    }
}
