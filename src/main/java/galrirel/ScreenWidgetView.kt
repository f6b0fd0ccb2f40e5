package galrirel

import ui.base.FragmentHost

/**
 * One widget's page in the editor; ScreenWidgetPresenter asks it to redraw the preview.
 */
interface ScreenWidgetView : FragmentHost {
    fun updatePreview()
}
