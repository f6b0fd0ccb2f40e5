/*
 * Shows an intro page whose title text is rewritten once the view exists, so that each
 * space-separated word starts with an upper-case letter in the device locale.
 */
package app.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ZikrBottomIntro2Binding
import ui.base.BaseFragment
import java.util.Locale

class CapitalizedNameFragment : BaseFragment() {

	private var _binding: ZikrBottomIntro2Binding? = null
	/**
	 * Throws if used before onCreateView or after onDestroyView, since _binding is null then.
	 */
	private val binding get() = _binding!!

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = ZikrBottomIntro2Binding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		capitalizeName()
	}

	private fun capitalizeName() {
		// Empty pieces from repeated spaces are skipped and add no separator, so "  peace be"
		// becomes "Peace Be"; a single leading space is kept.
		val words = binding.title.text.toString().split(" ")
		val sb = StringBuilder()
		for ((i, word) in words.withIndex()) {
			if (i > 0 && word.isNotEmpty()) {
				sb.append(" ")
			}
			// Capitalize the first letter of each word
			if (word.isNotEmpty()) {
				sb.append(word.substring(0, 1).uppercase(Locale.getDefault()) + word.substring(1))
			}
		}
		binding.title.text = sb.toString()
	}
}
