package app.image.target

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import b8.d_2
import com.bumptech.glide.request.transition.Transition

@Suppress("DEPRECATION")
abstract class BackgroundTarget(view: ViewGroup) : d_2<ViewGroup, Any>(view) {

    /**
     * Placeholder and error callbacks all set the view background, and null clears it. Subclasses
     * decide how a loaded resource is applied.
     */
    override fun e(resource: Any, transition: Transition<in Any>?) {
        setResource(resource)
    }

    override fun f(errorDrawable: Drawable?) {
        w.background = errorDrawable
    }

    override fun l(placeholder: Drawable?) {
        w.background = placeholder
    }

    override fun n(placeholder: Drawable?) {
        w.background = placeholder
    }

    protected abstract fun setResource(resource: Any)
}
