/*
 * Gives names per level: six on large screens, otherwise three.
 */
package app.names2

import com.beltero.android.sajde.common.util.ScreenInfo

class AmountPerLevelProvider : () -> Int {
    override fun invoke(): Int = if (ScreenInfo.isLargeScreen) 6 else 3

    companion object
}
