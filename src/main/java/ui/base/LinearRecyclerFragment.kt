/*
 * Base fragment for vertical lists that creates a LinearLayoutManager for each view and clears it
 * when the view goes. scrollToTop first jumps close to position 0, so the smooth scroll that
 * follows covers only a few items. That scroll then snaps the first item to the start of the list.
 */
package ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

abstract class LinearRecyclerFragment : BaseFragment() {
	private var layoutManager: LinearLayoutManager? = null

	protected abstract val recyclerView: RecyclerView

	/**
	 * Null before onViewCreated and after onDestroyView.
	 */
	protected fun getLayoutManager() = layoutManager

	private fun smoothScrollToPosition(position: Int) {
		val context = context ?: return
		val scroller = SnapAnySmoothScroller(context)
		scroller.targetPosition = position
		layoutManager?.startSmoothScroll(scroller)
	}

	// Jumps to within three items of the target so a following smooth scroll stays short
	protected fun scrollNearPosition(position: Int) {
		val first = layoutManager?.findFirstVisibleItemPosition() ?: 0
		val delta = first - position
		// With first at 20 and position 0, delta is 20, so the list jumps to item 3; with first at
		// 2, nothing moves.
		val newFirst = when {
			delta > 3 -> position + 3
			delta < -3 -> position - 3
			else -> first
		}
		if (newFirst != first) {
			layoutManager?.scrollToPosition(newFirst)
		}
	}

	fun scrollToTop() {
		scrollNearPosition(0)
		// Posting lets the jump lay out before the smooth scroll starts from the new position.
		recyclerView.post {
			smoothScrollToPosition(position = 0)
		}
	}

	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)
		layoutManager = LinearLayoutManager(view.context)
	}

	override fun onDestroyView() {
		layoutManager = null
		super.onDestroyView()
	}

	private class SnapAnySmoothScroller(context: Context) : LinearSmoothScroller(context) {
		/**
		 * Aligns the target item with the top of the list instead of scrolling only until it is
		 * visible.
		 */
		override fun getVerticalSnapPreference(): Int = SNAP_TO_START
	}
}
