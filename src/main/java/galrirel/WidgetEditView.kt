package galrirel

import com.beltero.android.sajde.models.widgets.PrayerTimeWidget
import ui.base.FragmentHost

/**
 * The home-screen widget editor as GalriRelPresenter drives it: one page per widget, or the empty
 * state when there is none.
 */
interface WidgetEditView : FragmentHost {
    fun showEmptyState()

    fun showWidgets(widgets: List<PrayerTimeWidget>)
}
