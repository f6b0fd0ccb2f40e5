/*
 * Sets up an intro page whose title is title-cased once its view exists, and whose bismillah view
 * asks sibling fragments to close their popups. Clicks on that view are throttled. On each click,
 * every fragment in the parent fragment manager that implements ScreenListener gets dismissPopups.
 */
package app.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dhikr.screen.ScreenListener
import app.ui.binding.ZikrBottomIntro3Binding
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import ui.base.BaseFragment
import java.util.Locale

class BismillahFragment : BaseFragment() {

	private var _binding: ZikrBottomIntro3Binding? = null
	/**
	 * Only valid between onCreateView and onDestroyView; reading it outside that window throws
	 * because _binding is null.
	 */
	private val binding get() = _binding!!

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = ZikrBottomIntro3Binding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Dropping the binding here stops the fragment from holding the destroyed view hierarchy.
		_binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupViews()
	}

	private fun setupViews() {
		capitalizeName()
		binding.bismillah.setThrottleOnClickListener {
			// The safe cast skips fragments that are not ScreenListener, this one included.
			parentFragmentManager.fragments.forEach { (it as? ScreenListener)?.dismissPopups() }
		}
	}

	private fun capitalizeName() {
		// Splits on single spaces, so a run of spaces yields empty words that are dropped: "in
		// the name" becomes "In The Name".
		val words = binding.title.text.toString().split(" ")
		val sb = StringBuilder()
		for ((i, word) in words.withIndex()) {
			if (i > 0 && word.isNotEmpty()) {
				sb.append(" ")
			}
			// Capitalize the first letter of each word
			if (word.isNotEmpty()) {
				// Only the first character is upper-cased, using the device locale; the rest of
				// the word is left as it was.
				sb.append(word.substring(0, 1).uppercase(Locale.getDefault()) + word.substring(1))
			}
		}
		binding.title.text = sb.toString()
	}
}
