/*
 * Decides, for each touch on one ayah row, whether the event goes to the navigation drawer, to the
 * adapter's fast scroller or to the row itself. When a press lands on the scrollbar, later events
 * drive the fast scroller through the holder's flags. On release, the code can jump to the ayah
 * shown in the scroller's bubble or report a start–end ayah range.
 */
package app.quran.menu

import android.view.MotionEvent
import android.view.View
import app.quran.ayat.AyahAdapter
import app.quran.ayat.AyahHeaderHolder
import app.quran.ayat.AyahSectionProvider
import app.quran.ayat.AyatViewHolder
import app.quran.ayat.BaseAyatViewHolder
import logging.Logger

/**
 * interceptResult is mutable: touching a header row's scrollbar sets it to false for the rest of
 * this listener's life.
 */
class AyatTouchListener(private val holder: BaseAyatViewHolder, private val adapter: AyahSectionProvider,private val delegate: AyahAdapter.AyahAdapterDelegate, private val onSelected: ((Int, Int) -> Unit)?,private val startAyat: Int?,private val endAyat: Int?, private var interceptResult: Boolean) : View.OnTouchListener {

    private var drawerOpen = false
    /**
     * Id of the pointer that started the fast scroll, or -1 when none is tracked.
     */
    private var activePointer = -1

    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        // A null event is reported as consumed without touching any state.
        if (event == null) { return true }
        // This is read again on every event, so a change in the delegate takes effect mid-gesture.
        drawerOpen = delegate.isSelectionEnabled

        // Forward the gesture to the drawer while no fast scroll is in progress
        if (!holder.expanded && event.action != MotionEvent.ACTION_CANCEL) {
            try {
                delegate.drawerLayout?.onTouchEvent(event)
                // While this flag is set, the event stops here and never reaches the fast-scroll
                // logic below.
                if (drawerOpen) {
                    delegate.drawerLayout?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            } catch (e: Exception) { Logger.d(e) }
        }

        if (event.action == MotionEvent.ACTION_CANCEL) {
            finishScroll(false)
        } else {
            // A single remaining pointer whose id differs from the tracked one means the tracked
            // finger is gone, so the scroll is reset without jumping.
            if (activePointer != -1 && activePointer != event.getPointerId(0) && event.pointerCount == 1) {
                finishScroll(false)
            }
        }

        // Outside fullscreen, and for multi-touch or a foreign pointer (for example pointerCount
        // 2), control falls through to return false.
        if (!delegate.isFullscreen) { }
        else if (event.pointerCount > 1 || (activePointer != -1 && activePointer != event.getPointerId(0))) { }
        else {
            holder.longPressed = adapter.fastScrollState.isTouchOnScrollbar(event)
            if (holder.longPressed) {
                val internalHolder = holder
                when (internalHolder){
                    is AyatViewHolder -> {internalHolder.ayatLayout.requestDisallowInterceptTouchEvent(true)}
                    is AyahHeaderHolder -> {
                        internalHolder.layout.requestDisallowInterceptTouchEvent(true)
                        interceptResult = false
                    }
                }
            }

            // When the gesture handler takes the event but the scroller is hidden and nothing is
            // expanded, the event is consumed without further handling.
            if (adapter.scrollGestureHandler.onTouchEvent(event)) {
                if (!(adapter.fastScrollState.fastScroller?.isShowing == true || holder.expanded)) {
                    return true
                }

                // Starting a scroll also sets suppressClick, so lifting the finger does not count
                // as a tap on the row.
                if (!holder.expanded && holder.longPressed && !drawerOpen) {
                    activePointer = event.getPointerId(0)
                    holder.expanded = true
                    holder.suppressClick = true
                    adapter.fastScrollState.fastScroller?.startTouch(event)
                }
                adapter.fastScrollState.fastScroller?.forwardTouchEvent(event)
            } else {
                view.onTouchEvent(event)
                if (holder.expanded && event.action == MotionEvent.ACTION_UP) {
                    finishScroll(true)
                    holder.highlighted = false
                    // finishScroll has already cleared expanded, so the UP branch below does not
                    // run for this event.
                    return !interceptResult
                }
            }

            if (event.action == MotionEvent.ACTION_DOWN) {
                if (holder.longPressed) {
                    return true
                }


            } else if (event.action == MotionEvent.ACTION_UP) {
                holder.expanded = false

                // The range is reported only when both ends were given and the row was both
                // long-pressed and highlighted.
                if (holder.longPressed && holder.highlighted && endAyat!=null && startAyat!=null) {
                    onSelected?.invoke(startAyat,endAyat)
                }

                holder.highlighted = false
            }

            // Only ACTION_DOWN returns the configurable result; every later event handled here is
            // consumed.
            return if (event.action == MotionEvent.ACTION_DOWN) interceptResult else true
        }
        return false
    }

    // Ends the fast scroll and optionally jumps to the ayah shown in the scroller's bubble
    private fun finishScroll(scrollToSelection: Boolean) {
        holder.expanded = false
        activePointer = -1
        adapter.fastScrollState.fastScroller?.getBubbleValue()?.let { bubbleValue ->
            if (bubbleValue != -1 && scrollToSelection) {
                delegate.scrollToAyah(bubbleValue)
            }
        }
    }
}
