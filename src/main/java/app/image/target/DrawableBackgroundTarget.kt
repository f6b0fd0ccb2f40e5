/*
 * Sets a loaded Drawable as the view's background. Any other resource type causes a
 * ClassCastException.
 */
package app.image.target

import android.graphics.drawable.Drawable
import android.view.ViewGroup

internal class DrawableBackgroundTarget(viewGroup: ViewGroup): BackgroundTarget(viewGroup) {
    override fun setResource(resource: Any) {
        applyDrawable(resource as Drawable)
    }

    protected fun applyDrawable(resource: Drawable) {
        view.background = resource
    }
}
