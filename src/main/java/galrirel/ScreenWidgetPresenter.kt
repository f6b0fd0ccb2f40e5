/*
 * Holds one prayer-time widget for a screen and, when told to update, asks the attached view, if
 * any, to redraw its preview.
 */
package galrirel

import ui.base.BasePresenter
import ui.base.PresenterContract
import com.beltero.android.sajde.models.widgets.PrayerTimeWidget
import app.widget2.PrayerWidgetHolder

class ScreenWidgetPresenter(

    private var screenWidget: PrayerTimeWidget
) : BasePresenter<ScreenWidgetView>(), PresenterContract, PrayerWidgetHolder {

    override fun update() {
        attachedView?.updatePreview()
    }

    override fun getWidget(): PrayerTimeWidget {
        return screenWidget
    }
}
