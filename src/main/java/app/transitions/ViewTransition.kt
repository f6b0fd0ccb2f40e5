package app.transitions

import android.view.View
import androidx.transition.Fade

/** Fades in only the views added with addTargetView. */
class ViewTransition : Fade(IN) {

    fun addTargetView(view: View): ViewTransition {
        addTarget(view)
        return this
    }
}
