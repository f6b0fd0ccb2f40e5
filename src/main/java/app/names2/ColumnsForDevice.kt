/*
 * Gives the grid column count: three on large screens, otherwise two.
 */
package app.names2

import com.beltero.android.sajde.common.util.ScreenInfo

class ColumnsForDevice : () -> Int {

    override fun invoke(): Int =
        if (ScreenInfo.isLargeScreen) 3 else 2

    companion object
}
