/*
 * Builds a fixed list of widget background drawables, each paired with a color string, and
 * resolves every drawable's resource entry name through StorageHelper when the instance is
 * created. Entries whose name lookup gives null are dropped, so backgrounds can be shorter than
 * the declared list. randomIndex picks a uniformly random position in that resolved list, for use
 * as an index into backgrounds.
 */
package app.dua

import android.content.Context
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.StorageHelper
import java.util.Random

class WidgetBackgrounds(
    private val appContext: Context
) {
    /**
     * Built once per instance; each entry starts with null in the middle slot, and its resource
     * name is filled in afterwards by copy.
     */
    val backgrounds = listOf(
        WidgetBackground(
            R.drawable.bg_widget_asma_0,
            null,
            "#FFFFFF"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_1,
            null,
            "#403541"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_2,
            null,
            "#743F57"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_3,
            null,
            "#FFFFFF"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_4,
            null,
            "#FFFFFF"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_5,
            null,
            "#FFFFFF"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_6,
            null,
            "#BF000000"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_7,
            null,
            "#BF000000"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_8,
            null,
            "#333333"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_9,
            null,
            "#333333"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_10,
            null,
            "#FFFFFF"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_11,
            null,
            "#222222"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_12,
            null,
            "#EEEEEE"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_13,
            null,
            "#222222"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_14,
            null,
            "#222222"
        ),
        WidgetBackground(
            R.drawable.bg_widget_asma_15,
            null,
            "#FFFFFF"
        )
    ).mapNotNull { widgetBackground ->
        with(StorageHelper) {
            // A null result here makes mapNotNull drop the entry, so once any entry is dropped,
            // list positions no longer match the drawable number suffix.
            appContext.getResourceEntryName(widgetBackground.resourceId)
        }?.let { resourceName ->
            widgetBackground.copy(resourceName = resourceName)
        }
    }

    private val random = Random()

    /**
     * With all 16 entries resolved this returns 0 to 15; if every lookup failed the list is empty
     * and nextInt(0) throws IllegalArgumentException.
     */
    fun randomIndex() = random.nextInt(backgrounds.size)
}
