package card

import androidx.compose.runtime.Composable
import app.game.CardItem

/**
 * Shared content lambda; every access returns the same instance.
 */
object NameCardSingletons {
    val lambda1: @Composable (CardItem) -> Unit = { contentCardItem ->
        NameContent(contentCardItem)
    }
}
