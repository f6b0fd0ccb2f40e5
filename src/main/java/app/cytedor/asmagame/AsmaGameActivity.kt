/*
 * Hosts a Compose game screen driven by GameViewModel. It draws a cropped background, then renders
 * AsmaGameContainer and any popups from the view model's stateFlow. User actions call back into
 * the view model, whose new ScreenState recomposes the UI. Back presses and the exit action share
 * one handler that either shows the exit popup or finishes.
 */
package app.cytedor.asmagame

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import app.game.ScreenState
import app.streaks2.AsmaGameContainer
import app.theme.SajdaandroidTheme
import popup.ExitConfirmationPopup
import popup.NameDescriptionPopup
import game.GameViewModel
import game.R
import imaging.toImageBitmap

class AsmaGameActivity : BaseGameActivity() {
  companion object {
    /**
     * Starts the activity from the fragment's context with slide-in-right and slide-out-left
     * animations.
     */
    fun launch(fragment: Fragment) {
      fragment.startActivity(
        Intent(fragment
          .requireContext(), AsmaGameActivity::class.java), ActivityOptions
          .makeCustomAnimation(fragment
          .requireContext(), R.anim.slide_in_right, R.anim.slide_out_left)
          .toBundle())
    }
  }

  private val viewModel by viewModels<GameViewModel>()

  override fun finish() {
    super.finish()
    // This runs after super.finish so that closing reuses the same slide animations.
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Content is drawn edge to edge, so the background fills behind the system bars while the Box
    // below pads the controls clear of them.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    setContent {
      // A 1x1 placeholder is drawn when no background is available
      val background = viewModel.getBackgroundDrawable()?.toImageBitmap() ?: ImageBitmap(1, 1)
      Image(
        background,
        "Background",
        Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
      )

      Box(Modifier.systemBarsPadding()) {
        // A true value (state.showAds on back) asks for the confirmation popup, and false closes
        // the activity at once.
        val onExitGame: (Boolean) -> Unit = {
          if (it) viewModel.showExitPopup()
          else finish()
        }

        val screenState by viewModel.stateFlow.collectAsState()

        with(viewModel) {
          val state = screenState

          // The keys let the lambda read the current showAds value rather than one from an older
          // state.
          val onBackPressed = remember<OnBackPressedCallback.() -> Unit>(onExitGame, state) {
            { onExitGame(state.showAds) }
          }
          // Each new lambda registers a fresh callback, and onDispose removes the old one, so only
          // one handler from this screen stays registered.
          DisposableEffect(onBackPressed) {
            val callback = onBackPressedDispatcher.addCallback(onBackPressed = onBackPressed)
            onDispose { callback.remove() }
          }

          if (state is ScreenState.Game) {
            if (state.showExitPopup) {
              ExitConfirmationPopup({ finish() }) { hideExitPopup() }
            }

            val descriptionData = state.showNameDescriptionPopup
            // The popup needs both the flag and the data, so a true flag with null data shows
            // nothing.
            if (descriptionData.first && descriptionData.second != null) {
              NameDescriptionPopup(descriptionData.second!!) {
                hideNameDescriptionPopup()
              }
            }
          }

          SajdaandroidTheme {
            AsmaGameContainer(
              viewModel,
              onStartGame = viewModel::startNewGame,
              onExit = onExitGame,
              onInfoClick = viewModel::showNameDescriptionPopup,
              modifier = Modifier.fillMaxSize()
            )
          }
        }
      }
    }

    viewModel.startSplash()
  }
}
