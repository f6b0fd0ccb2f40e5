/*
 * Shows the first intro page, a two-line welcome text with one line set in a bold font. The first
 * time this fragment instance resumes, it asks every ScreenListener in the parent fragment manager
 * to relayout the intro. The binding only exists between onCreateView and onDestroyView.
 */
package app.intro

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dhikr.screen.ScreenListener
import app.ui.binding.ZikrBottomIntroBinding
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.CustomTypefaceSpan
import ui.base.BaseFragment

class WelcomeFragment : BaseFragment() {

	private var _binding: ZikrBottomIntroBinding? = null
	private val binding get() = _binding!!
	/**
	 * Keeps the ScreenListener relayoutIntro broadcast to once per fragment instance, however often onResume
	 * runs.
	 */
	private var childrenNotified = false

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = ZikrBottomIntroBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun onResume() {
		super.onResume()
		if (!childrenNotified) {
			childrenNotified = true
			// Every fragment in the parent manager that implements ScreenListener gets the call,
			// including pages that are not on screen.
			parentFragmentManager.fragments.forEach { (it as? ScreenListener)?.relayoutIntro() }
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		applyWelcomeText()
	}

	private fun applyWelcomeText() {
		// Bold either the first or the second line, depending on the welcome sequence
		val text = getString(R.string.zikr_welcome)
		// The string needs a newline: text before the first "\n" is the first line and everything
		// after it is the second, so "Welcome\nto the app" splits into "Welcome" and "to the app".
		val first = SpannableString(text.substring(0, text.indexOf("\n")))
		val second = SpannableString(text.substring(text.indexOf("\n") + 1))
		val font = AppUtils.loadFont(binding.root.context, R.font.roboto_bold)
		// If the bold font cannot be loaded, both lines are shown without a span.
		if (font != null) {
			// A sequence value of "0" bolds the first line; any other value bolds the second.
			if (getString(R.string.quran_welcome_sequence) == "0") {
				first.setSpan(CustomTypefaceSpan(font), 0, first.length, 0)
			} else {
				second.setSpan(CustomTypefaceSpan(font), 0, second.length, 0)
			}
		}
		// SPANNABLE keeps the typeface span on the text set into the title.
		binding.title.setText(TextUtils.concat(first, "\n", second), TextView.BufferType.SPANNABLE)
	}
}
