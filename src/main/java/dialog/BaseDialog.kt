package dialog

import android.content.Context
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase
import com.beltero.android.sajde.R

/**
 * Bottom-sheet popup without a typed binding; its views are found in [rootView]. A [Listener] hears
 * when the popup is shown and when it is cancelled.
 */
open class BaseDialog(context: Context, themeRes: Int, layoutId: Int) :
    base.BaseDialog<Any>(context, layoutId, themeRes) {

    constructor(context: Context, layoutId: Int) : this(context, R.style.AppTheme_BottomSheetDialog, layoutId)

    interface Listener {
        fun onRateRequested()
        fun onCancelled()
    }

    private var listener: Listener? = null

    /** Hears the result intent a dialog reports when one of its choices is tapped. */
    @JvmField
    var resultListener: BottomSheetDialogBase.ResultCallback? = null

    fun setOnResultListener(resultListener: BottomSheetDialogBase.ResultCallback) {
        this.resultListener = resultListener
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
        setOnCancelListener { listener?.onCancelled() }
    }

    override fun show() {
        super.show()
        listener?.onRateRequested()
    }
}
