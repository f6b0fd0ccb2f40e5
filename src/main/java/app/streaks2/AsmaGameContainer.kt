package app.streaks2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.game.ScreenState
import game.GameViewModel

/**
 * Shows the screen for the current state: splash, game, results or streaks. Over it, while the
 * state shows the menu, a close button (asking first during a game, where ads are shown) and,
 * while a name card is selected, the info button for that name.
 */
@Composable
fun AsmaGameContainer(
    viewModel: GameViewModel,
    onStartGame: () -> Unit,
    onExit: (Boolean) -> Unit,
    onInfoClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val screenState by viewModel.stateFlow.collectAsState()
    Box(modifier) {
        // The screens sit under the menu row, so its buttons cover none of their top widgets.
        Box(Modifier.padding(top = if (screenState.showMenu) 64.dp else 0.dp)) {
        when (val state = screenState) {
            ScreenState.Default -> Unit
            is ScreenState.Splash -> SplashScreen(state.state, onBismillahClick = onStartGame)
            is ScreenState.Game -> GameScreen(
                gameState = state.state,
                onCardClick = viewModel::onCardClicked,
                vibrationService = viewModel.vibrationService
            )
            is ScreenState.Results -> GameResultsScreen(state.state, onContinueClick = viewModel::onResultsContinue)
            is ScreenState.Streaks -> StreaksScreen(state.state, onContinueClick = viewModel::startSplashFromGame)
        }
        }
        if (screenState.showMenu) {
            Row(Modifier.align(Alignment.TopEnd).padding(8.dp)) {
                if (screenState.showRestart) {
                    IconButton(onClick = onInfoClick) {
                        Icon(Icons.Filled.Info, contentDescription = "Info", tint = Color.White)
                    }
                }
                IconButton(onClick = { onExit(screenState.showAds) }) {
                    Icon(Icons.Filled.Close, contentDescription = "Close", tint = Color.White)
                }
            }
        }
    }
}
