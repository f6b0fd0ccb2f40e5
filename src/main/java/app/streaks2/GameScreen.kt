/*
 * Draws the game screen: a rounded progress bar along the top that animates toward
 * gameState.progress, with a grid of cards below it that fills the rest of the height. The cards
 * come from the current level's indexedCards. Each cell passes its card's original index, the
 * optional click callback and the vibrator helper to GridCard. ConstraintLayout places the grid
 * under the progress bar.
 */
package app.streaks2

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import card.GridCard
import app.game.CardItem
import app.game.GameState
import app.vibration.VibratorHelper

@Composable
fun GameScreen(
    gameState: GameState,
    onCardClick: ((Int, CardItem) -> Unit)? = null,
    vibrationService: VibratorHelper,
    modifier: Modifier = Modifier
) {
    // The card list is cached for as long as currentLevel stays equal to its previous value, so
    // the grid rebuilds only when the level changes, not on every progress update.
    val indexedCards = remember(gameState.currentLevel) {
        gameState.currentLevel.indexedCards
    }
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .systemBarsPadding()
            .padding(top = 20.dp, start = 8.dp, end = 8.dp, bottom = 58.dp)
    ) {
        val (progress, grid) = createRefs()
        // Each change of gameState.progress starts a 300 ms linear tween from the current shown
        // value. For example, going from 0.4 to 0.6 fills the bar at an even rate rather than
        // jumping.
        val animatedProgress by animateFloatAsState(
            targetValue = gameState.progress,
            animationSpec = tween(durationMillis = 300, easing = LinearEasing),
            label = ""
        )
        // The animated value is read inside the progress lambda, so it is fetched when the
        // indicator asks for it rather than when this block runs.
        LinearProgressIndicator(
            progress = {
                animatedProgress
            },
            modifier = Modifier
                .height(16.dp)
                .clip(RoundedCornerShape(8.dp))
                .constrainAs(progress) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start, margin = 12.dp)
                    end.linkTo(parent.end, margin = 12.dp)
                    // With fillToConstraints, the bar stretches across the full width between the
                    // two 12 dp margins.
                    width = Dimension.fillToConstraints
                },
            color = colorResource(R.color.progress_bar_color),
            trackColor = colorResource(R.color.progress_bar_track_color),
            strokeCap = StrokeCap.Round
        )
        LazyVerticalGrid(
            columns = GridCells.Fixed(gameState.grids),
            modifier = Modifier
                .padding(top = 20.dp)
                .constrainAs(grid) {
                    // The grid runs from the bar's bottom to the parent's bottom. Together with
                    // fillToConstraints height and the 20 dp top padding, this makes the grid take
                    // all the remaining height.
                    linkTo(top = progress.bottom, bottom = parent.bottom, bias = 0.5f)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    height = Dimension.fillToConstraints
                },
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // Keys must be unique within the grid, so each level needs a distinct name id and
            // type pair for every card, or Compose throws.
            items(indexedCards.size, key = { index ->
                val (_, card) = indexedCards[index]
                "${card.name.id} ${card.type.name}"
            }) { index ->
                val (originalIndex, card) = indexedCards[index]

                // The cell receives originalIndex, not its grid position, so clicks report the
                // card's index from the level's card data.
                GridCard(
                    index = originalIndex,
                    cardItem = card,
                    onClick = onCardClick,
                    vibratorHelper = vibrationService
                )
            }
        }
    }
}
