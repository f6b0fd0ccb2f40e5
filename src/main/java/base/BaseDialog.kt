package base

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleObserver
import com.beltero.android.sajde.R
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase

/**
 * Bottom-sheet popup over a content layout with a view binding of type [B]. The layout is inflated
 * in the constructor; [onViewCreated] and [bindView] then let the subclass bind it.
 */
open class BaseDialog<B : Any>(
    context: Context,
    layoutId: Int,
    themeRes: Int = R.style.AppTheme_BottomSheetDialog,
) : BottomSheetDialogBase<B>(context, themeRes, layoutId) {

    /** Called by popups whose list can be loaded again. */
    interface ReloadListener {
        fun onRetry()
        fun onReload()
    }

    var binding: B? = null

    val rootView: View
        get() = contentView

    val dialogContext: Context
        get() = context

    init {
        onViewCreated(contentView)
        bindView(contentView)
    }

    open fun onViewCreated(view: View) {}

    open fun bindView(view: View) {}

    /**
     * Lets [observer] follow the popup's own lifecycle; the activity's is joined by bindLifecycle once shown
     * (adding it to the activity here, before show, would spend its ON_RESUME while nothing is showing).
     */
    fun observeLifecycle(observer: LifecycleObserver) {
        lifecycle.addObserver(observer)
    }
}
