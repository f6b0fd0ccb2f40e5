package app.anim

import android.view.animation.PathInterpolator

/** Decelerating curve for views entering the screen: fast start, gentle stop. */
class EnterInterpolator : PathInterpolator(0f, 0f, 0.2f, 1f)
