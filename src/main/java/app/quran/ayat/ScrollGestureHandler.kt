/*
 * Tracks which way the latest scroll gesture went by feeding touches to a GestureDetector that
 * reacts only to scrolls. scrollDirection starts as down and keeps its last value between
 * gestures.
 */
package app.quran.ayat

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import app.notify.ScrollDirection

class ScrollGestureHandler(context: Context) {
    var scrollDirection: ScrollDirection = ScrollDirection.down
        private set

    private val gestureDetector = GestureDetectorCompat(
        context,
        object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean = false

            override fun onShowPress(e: MotionEvent) = Unit

            override fun onSingleTapUp(e: MotionEvent): Boolean = false

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float,
            ): Boolean {
                // The start event can be null, and the direction then stays as it was. Otherwise
                // the direction is worked out from the gesture's start point to the current point,
                // not from the last step.
                if (e1 != null) {
                    scrollDirection = ScrollDirection.get(
                        e1.x,
                        e1.y,
                        e2.x,
                        e2.y,
                    )
                    return true
                }
                return false
            }

            override fun onLongPress(e: MotionEvent) = Unit

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float,
            ): Boolean = false
        },
    ).apply {
        // With long press on, a held finger would stop the detector from reporting later scroll
        // moves.
        setIsLongpressEnabled(false)
    }

    fun onTouchEvent(event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)
}
