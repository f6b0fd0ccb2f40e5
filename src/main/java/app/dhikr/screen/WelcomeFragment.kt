/*
 * Shows a welcome screen that starts downloading all dhikrs as soon as its view exists, and
 * switches between a progress bar, a retry button and the start button as the view model's
 * download state changes. setupViews styles a two-line welcome text, wires the buttons and
 * registers a one-time layout listener; observeState then drives which controls are visible. The
 * binding exists only between onCreateView and onDestroyView, so every requireBinding call must
 * happen inside that window or it throws.
 */
package app.dhikr.screen

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.audio.DownloadDhikrsViewModel
import app.audio.DownloadState
import app.ui.binding.DhikrWelcomeBinding
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.CustomTypefaceSpan
import com.beltero.android.sajde.common.util.FontLoader
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger
import javax.inject.Inject
import wallpaper.WallpaperDrawableFactory

@AndroidEntryPoint
class WelcomeFragment : HiltFragment() {

  private val viewModel: DownloadDhikrsViewModel by viewModels()

  @Inject
  lateinit var bgManager: WallpaperDrawableFactory

  /**
   * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no views after they
   * are destroyed.
   */
  private var binding: DhikrWelcomeBinding? = null

  // Pulls the bismillah button up when it sits too close to the text above it.
  private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
    // Measures the gap from the bottom of the peace text to the bottom of the button; for example,
    // a 50dp gap is under 72dp, so the button's bottom margin shrinks by the pixel value of 72dp.
    override fun onGlobalLayout() {
      Logger.log("onGlobalLayout")
      // A layout pass can still arrive after onDestroyView has cleared the binding.
      if (binding == null) return
      val bottomMargin: Int = StorageHelper.run { requireContext().dpToPx(72) }
      if (bottomMargin > requireBinding().bismillahButton.top + requireBinding().bismillahButton.height - (requireBinding().peaceTextView.top + requireBinding().peaceTextView.height)) {
        val p: ViewGroup.MarginLayoutParams = requireBinding().bismillahButton.layoutParams as ViewGroup.MarginLayoutParams
        p.bottomMargin -= bottomMargin
        requireBinding().bismillahButton.layoutParams = p
      }
      // Removing itself makes the adjustment run once; otherwise each later layout pass would
      // subtract the margin again.
      requireBinding().peaceTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
  }

  private fun observeState() {
    viewModel.getStateFlow().collectWithViewLifecycle(
      minActiveState = Lifecycle.State.CREATED
    ) { state ->
      when (state) {
        DownloadState.LoadingState -> {
          // Making the button invisible rather than gone keeps its space, so the layout around it
          // does not shift while loading.
          requireBinding().bismillahButton.isInvisible = true
          requireBinding().progressBar.isVisible = true
          requireBinding().retryButton.isVisible = false
        }
        DownloadState.DoneState -> {
          requireBinding().bismillahButton.isVisible = true
          requireBinding().progressBar.isVisible = false
          requireBinding().retryButton.isVisible = false
        }
        is DownloadState.Error -> {
          requireBinding().bismillahButton.isInvisible = true
          requireBinding().progressBar.isVisible = false
          requireBinding().retryButton.isVisible = true
          // The error is a string resource id, and each Error emission shows its own toast.
          Toast.makeText(requireContext(), getString(state.error), Toast.LENGTH_SHORT).show()
        }
      }
    }
  }

  /**
   * Throws a NullPointerException if called outside the view lifecycle.
   */
  private fun requireBinding(): DhikrWelcomeBinding = binding!!

  private fun setupViews() {
    requireBinding().root.background = bgManager
      .createDrawable(WallpaperDrawableFactory.Mode.WITH_DARK_AND_BLURRED_BG)

    requireBinding().backButton.setThrottleOnClickListener {
      activity?.finish()
    }
    // The activity is tried first, then the parent fragment; if neither is a ContainerView, the
    // click does nothing.
    requireBinding().bismillahButton.setThrottleOnClickListener() {
      ((activity as? ContainerView) ?: (parentFragment as? ContainerView))?.startIntent(null)
    }
    requireBinding().retryButton.setThrottleOnClickListener {
      viewModel.downloadAllDhikrs()
    }
    // The resource must contain a newline: the text before the first one becomes the first line,
    // and everything after it becomes the second.
    val welcomeText: String = getString(R.string.zikr_welcome)
    val to: SpannableString = SpannableString(
      welcomeText.substring(
        0,
        welcomeText.indexOf("\n")
      )
    )
    val welcome: SpannableString = SpannableString(
      welcomeText.substring(
        welcomeText.indexOf(
          "\n"
        ) + 1
      )
    )

    val goodTypeFace: Typeface? = FontLoader.loadFont(requireContext(), R.font.roboto_regular)
    // The resource must parse as an integer. With 0, the second line gets the line1 size and the
    // first line gets the line2 size; any other value swaps them. Either way, only the line with
    // the line2 size gets Roboto.
    val sequence: Int = getString(R.string.quran_welcome_sequence).toInt()
    if (sequence == 0) {
      welcome.setSpan(
        AbsoluteSizeSpan(
          resources.getDimensionPixelSize(
            R.dimen.quran_welcome_to_line1_text_size
          )
        ), 0, welcome.length, 0
      )
      to.setSpan(
        AbsoluteSizeSpan(
          resources.getDimensionPixelSize(
            R.dimen.quran_welcome_to_line2_text_size
          )
        ), 0, to.length, 0
      )

      // The font is applied only when it loaded; otherwise the line keeps the view's default
      // typeface.
      if (goodTypeFace != null) {
        to.setSpan(CustomTypefaceSpan(goodTypeFace), 0, to.length, 0)
      }
    } else {
      to.setSpan(
        AbsoluteSizeSpan(
          resources.getDimensionPixelSize(
            R.dimen.quran_welcome_to_line1_text_size
          )
        ), 0, to.length, 0
      )
      welcome.setSpan(
        AbsoluteSizeSpan(
          resources.getDimensionPixelSize(
            R.dimen.quran_welcome_to_line2_text_size
          )
        ), 0, welcome.length, 0
      )

      if (goodTypeFace != null) {
        welcome.setSpan(CustomTypefaceSpan(goodTypeFace), 0, welcome.length, 0)
      }
    }

    // TextUtils.concat keeps the spans of both parts, and the SPANNABLE buffer type keeps them in
    // the view.
    requireBinding().welcomeTextView.setText(
      TextUtils.concat(to, "\n", welcome), TextView.BufferType.SPANNABLE
    )
    requireBinding().peaceTextView.viewTreeObserver
      .addOnGlobalLayoutListener(layoutListener)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DhikrWelcomeBinding.inflate(inflater, container, false)
    return requireBinding().root
  }

  override fun onDestroyView() {
    Logger.log("onDestroyView")
    // Covers a view destroyed before its first layout pass, when the listener has not yet removed
    // itself.
    requireBinding().peaceTextView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)

    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
    observeState()
    // Called after observeState, so the loading state is already being rendered; the download
    // restarts every time the view is recreated.
    viewModel.downloadAllDhikrs()
  }
}
