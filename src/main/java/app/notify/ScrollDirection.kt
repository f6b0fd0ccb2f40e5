package app.notify

/** Vertical direction of a scroll gesture, from its start point to its current point. */
enum class ScrollDirection {
    up,
    down;

    companion object {
        /** A finger moving up the screen (smaller y) scrolls up; anything else counts as down. */
        fun get(x1: Float, y1: Float, x2: Float, y2: Float): ScrollDirection = if (y2 < y1) up else down
    }
}
