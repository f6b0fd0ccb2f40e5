/*
 * Shows a welcome screen over a wallpaper background and, driven by WelcomeViewModel's states,
 * either forwards to ReadActivity, shows the button that leads to TranslationActivity, or reports
 * an error and closes. onCreate inflates the binding, builds the two-line welcome text, hooks a
 * one-shot layout pass that moves the button, registers the state observer and only then calls
 * checkArabicBook. Every exit goes through the overridden finish, so each one fades out.
 */
package com.beltero.android.sajde.quran2.ui

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.CustomTypefaceSpan
import com.beltero.android.sajde.common.util.FontLoader
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.quran.TranslationActivity
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.QuranWelcomeBinding
import javax.inject.Inject
import logging.Logger
import wallpaper.WallpaperDrawableFactory

@AndroidEntryPoint
class WelcomeActivity : HiltWelcomeActivityBase() {

    private val viewModel: WelcomeViewModel by viewModels()
    private lateinit var binding: QuranWelcomeBinding
    @Inject lateinit var bgManager: WallpaperDrawableFactory
    @Inject lateinit var analytics: Analytics

    // Keeps the button's bottom at least 72dp below the text's bottom by reducing its bottom margin
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Example at density 2: minGap is 144px; if buttonBottom is 900 and textBottom is 800, gap
        // is 100, so bottomMargin shrinks by 44px and the gap grows to 144.
        override fun onGlobalLayout() {
            val minGap = with(StorageHelper) { this@WelcomeActivity.dpToPx(72) }
            val buttonTop = binding.bismillahButton.top
            val buttonBottom = buttonTop + binding.bismillahButton.height

            val textTop = binding.peaceText.top
            val textBottom = textTop + binding.peaceText.height
            val gap = buttonBottom - textBottom
            if (minGap > gap) {
                val layoutParams =
                    (binding.bismillahButton.layoutParams as ViewGroup.MarginLayoutParams)
                layoutParams.bottomMargin -= minGap - gap
                binding.bismillahButton.layoutParams = layoutParams
            }
            // The listener removes itself after its first pass, adjusted or not, so the relayout
            // its own margin change causes doesn't shrink the margin again.
            binding.peaceText.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    private fun setupViews() {
        binding.backButton.setThrottleOnClickListener {
            finish()
        }
        // The extra tells TranslationActivity it was opened from here; finishing keeps back from
        // returning to this screen.
        binding.bismillahButton.setThrottleOnClickListener {
            startActivity(
                Intent(this, TranslationActivity::class.java)
                    .putExtra("quran_came_from_welcome", true),
                ActivityOptions.makeCustomAnimation(
                    this,
                    AppUtils.getEnterAnimation(),
                    R.anim.fade_out
                ).toBundle()
            )
            finish()
        }

        val welcome = getString(R.string.quran_welcome)
        // The string must contain a line break: without one, indexOf gives -1 and substring(0, -1)
        // throws.
        val startIndex = welcome.indexOf("\n")
        val firstLine = welcome.substring(0, startIndex)
        val text0 = SpannableString(firstLine)
        val secondLine = welcome.substring(startIndex + 1)
        val text1 = SpannableString(secondLine)

        val font = FontLoader.loadFont(this, R.font.roboto_regular)

        // The sequence resource decides which of the two lines is emphasized
        val sequence = getString(R.string.quran_welcome_sequence)
        // The resource must parse as an integer. With 0, the first line gets the line-2 size and
        // the Roboto font while the second gets the line-1 size; any other value swaps them.
        if (sequence.toInt() == 0) {
            var textSize = resources.getDimensionPixelSize(R.dimen.quran_welcome_to_line1_text_size)
            text1.setSpan(AbsoluteSizeSpan(textSize), 0, text1.length, 0)

            textSize = resources.getDimensionPixelSize(R.dimen.quran_welcome_to_line2_text_size)
            text0.setSpan(AbsoluteSizeSpan(textSize), 0, text0.length, 0)
            // FontLoader may return null, and then only the size span is applied.
            if (font != null) {
                text0.setSpan(
                    CustomTypefaceSpan(font),
                    0, text0.length, 0
                )
            }
        } else {
            var textSize = resources.getDimensionPixelSize(R.dimen.quran_welcome_to_line1_text_size)
            text0.setSpan(AbsoluteSizeSpan(textSize), 0, text0.length, 0)

            textSize = resources.getDimensionPixelSize(R.dimen.quran_welcome_to_line2_text_size)
            text1.setSpan(AbsoluteSizeSpan(textSize), 0, text1.length, 0)
            if (font != null) {
                text1.setSpan(
                    CustomTypefaceSpan(font),
                    0, text1.length, 0
                )
            }
        }

        // The concatenation puts back the line break dropped by the split; SPANNABLE keeps the
        // sizes and typeface.
        binding.welcomeText.setText(
            TextUtils.concat(
                text0,
                "\n",
                text1,
            ),
            TextView.BufferType.SPANNABLE
        )
        binding.peaceText.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun observeState() {
        // Null states are skipped; any state other than the three handled below changes nothing on
        // screen.
        viewModel.eventsD.observe(this) { action ->
            action?.let {
                Logger.log("action: $action")
                when {
                    action == WelcomeState.WelcomeReadyState -> {
                        binding.progressBar.visibility = View.GONE
                        // INVISIBLE rather than GONE keeps the button's space, so the layout
                        // around it doesn't shift before the screen closes.
                        binding.bismillahButton.visibility = View.INVISIBLE
                        startActivity(
                            Intent(this, ReadActivity::class.java),
                            ActivityOptions.makeCustomAnimation(
                                this,
                                AppUtils.getEnterAnimation(),
                                R.anim.fade_out
                            ).toBundle()
                        )
                        finish()
                    }
                    // Only this state reveals the button, which the user then taps to continue.
                    action == WelcomeState.WelcomePromptState -> {
                        binding.progressBar.visibility = View.GONE
                        binding.bismillahButton.visibility = View.VISIBLE
                    }
                    action is WelcomeState.Error -> {
                        binding.progressBar.visibility = View.GONE
                        binding.bismillahButton.visibility = View.INVISIBLE
                        // errorRes is a string resource id carried by the error state.
                        Toast.makeText(
                            this,
                            getString(action.errorRes),
                            Toast.LENGTH_LONG
                        ).show()
                        finish()
                    }
                }
            }
        }
    }

    /**
     * The fade applies to every close: the back button, the button's hand-off, the ready state and
     * the error state.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuranWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // WITH_DARK_BG asks the factory for the darkened variant of the wallpaper.
        binding.root.background =
            bgManager.createDrawable(WallpaperDrawableFactory.Mode.WITH_DARK_BG)

        setupViews()
        observeState()
        // The observer is already registered, so the outcome of this check reaches observeState's
        // handler.
        viewModel.checkArabicBook()
    }

    override fun onDestroy() {
        // Removing again here covers the case where no layout pass ever ran, so the listener would
        // still hold this activity.
        binding.peaceText.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Reported on every start, including returns from the background.
        analytics.trackScreen(this, "Quran Welcome")
    }
}
