/*
 * Turns raw touches into click, double-tap and long-press callbacks whose meaning depends on
 * whether an ayah is selected, a state that is asked afresh on every gesture.
 */
package app.quran.ayat

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat

class GestureHandler(
    context: Context,
    private val isAyahSelected: () -> Boolean,
    private val clickListener: () -> Unit,
    private val doubleTapListener: () -> Unit,
    private val longPressListener: () -> Unit
) {
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        // With nothing selected, a tap fires at once without waiting to rule out a double tap,
        // since double taps do nothing in that state.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // ВАЖНО: если аят выделен, обычный тап здесь ничего не делает.
            if (isAyahSelected()) return false

            clickListener()
            return true
        }

        // With an ayah selected, the click waits until the double-tap timeout passes with no
        // second tap, so a double tap reaches doubleTapListener without also clicking.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (isAyahSelected()) {
                clickListener()
                return true
            }

            return false
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (isAyahSelected()) {
                doubleTapListener()
                return true
            }

            return false
        }

        // A long press acts only when nothing is selected.
        override fun onLongPress(e: MotionEvent) {
            if (!isAyahSelected()) {
                longPressListener()
            }
        }
    }

    private val detector = GestureDetectorCompat(context, gestureListener).apply {
        setIsLongpressEnabled(true)
        setOnDoubleTapListener(gestureListener)
    }

    fun onTouchEvent(event: MotionEvent) = detector.onTouchEvent(event)
}
