/*
 * Loads a Glide image into a ViewGroup's background rather than into an image view. The
 * placeholder and error drawables are set as the background directly. The final resource goes to a
 * subclass's setResource.
 */
package app.image.target

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition

@Suppress("DEPRECATION")
abstract class BackgroundTarget(view: ViewGroup) : ViewTarget<ViewGroup, Drawable>(view) {

    /**
     * The transition is ignored, so the image appears without animation.
     */
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        setResource(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        view.background = errorDrawable
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        view.background = placeholder
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        view.background = placeholder
    }

    protected abstract fun setResource(resource: Any)
}
