/*
 * Shows a bottom-sheet list of prayer calculation methods for one location and reports the chosen
 * method to its result callback. Callers build it through create(), which runs setup(): that makes
 * the view model, fills the static texts and the adapter, then subscribes to the loading and
 * methods streams. Each methods update posts refreshContent() onto the content view, which picks
 * the error, empty or list layout and rebuilds the adapter items. On resume the popup fetches
 * methods if none are present. Choosing a method stores it in the view model, sends an Intent to
 * the result callback and dismisses the sheet.
 */
package com.beltero.android.sajde.location

import adapters.CalcMethodsAdapter
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.ViewUtils
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.models.location.PrayerCalculationMethodEntity
import databinding.PopupCalcMethodsBinding
import helpers.LanguageManager
import helpers.UiUtils
import listitems.HeaderItem
import listitems.MethodItem
import viewmodels.CalcMethodsViewModel
import timber.log.Timber

class CalcMethodsPopup(ctx: AppCompatActivity) :
    BottomSheetDialogBase<PopupCalcMethodsBinding>(ctx, R.layout.popup_calc_methods),
    CalcMethodsAdapter.Listener,
    BottomSheetDialogBase.CancelDismissCallback {

    /**
     * Created in setup(), so setup() must run before bindViews, bindViewModel, onPopupResume or
     * any listener callback touches it.
     */
    private lateinit var viewModel: CalcMethodsViewModel
    private lateinit var adapter: CalcMethodsAdapter
    /**
     * Receives each loading value from bindViewModel, so the caller can follow the progress state.
     */
    private var callback: di.a_2<Boolean>? = null
    /**
     * Picks the header text in bindViews; setup() sets it before bindViews reads it.
     */
    private var showChangeLaterHint = true
    private var listener: ItemCountListener? = null
    /**
     * Kept as an AppCompatActivity so UiUtils.runOnUi can be given the activity.
     */
    private val context2: AppCompatActivity = ctx

    override fun onContentReady(view: View) {
        // Keeps the binding in extra; every view access below is null-safe in case this has not
        // run yet.
        extra = PopupCalcMethodsBinding.bind(contentView)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onPopupResume() {
        if (isShowing) {
            // With no methods held, a fetch starts unless one is already loading, so repeated
            // resumes do not start overlapping requests.
            if (viewModel.methods().A().isEmpty()) {
                // fetch unless already loading
                if (!viewModel.loading().A()) {
                    viewModel.fetchMethods()
                }
            } else {
                val adapterItems = adapter.currentItems()
                if (adapterItems.isEmpty()) {
                    // Methods exist but the adapter is empty, for example when the view was
                    // rebuilt; unless there is an error, the held list is passed back through
                    // methods() so the rows can be shown again.
                    if (!viewModel.hasError()) viewModel.methods().d(viewModel.methods().A())
                }
            }
        }
    }

    private fun bindViewModel() {
        // Shows or hides the progress bar on the UI thread and passes the same flag to the
        // caller's callback.
        viewModel.loading().g()
            .r { loading ->
                UiUtils.runOnUi(context2, extra?.progress) { extra?.progress?.visibility = if (loading) View.VISIBLE else View.GONE }
                callback?.d(loading)
            }
            .let(viewModel.disposables()::b)

        // Every emission only schedules a refresh; the layout choice and item building happen in
        // refreshContent.
        viewModel.methods().p(1)
            .r {
                UiUtils.runOnUi(context2, extra?.progress) { scheduleRefresh() }
            }
            .let(viewModel.disposables()::b)

        setDismissListener(this)
    }

    private fun bindViews() {
        extra?.titleText?.text = viewModel.currentLocation().title
        extra?.locationText?.text = viewModel.currentLocation().title


        // The not-found message embeds the support email string through a format argument.
        extra?.notFoundText?.text = getContentView().context.getString(
            R.string.prayer_times_for_location_not_found,
            getContentView().context.getString(R.string.supportEmail)
        )

        extra?.headerText?.setText(if (showChangeLaterHint) R.string.choose_prayer_time_can_change_later else R.string.calculation_methods)

        // adapter
        adapter = CalcMethodsAdapter(ArrayList(), this, true)
        extra?.recyclerView?.setAdapter(adapter)
        extra?.recyclerView?.setLayoutManager(LinearLayoutManager(dialogContext))
        adapter.setSelectable(true)

        // retry button
        extra?.retryButton?.let { ViewUtils.setSafeClickListener(it, handle = { viewModel.fetchMethods() }) }
    }

    private fun scheduleRefresh() {
        // Posting to the content view runs the refresh from its message queue rather than inside
        // the subscription callback.
        getContentView().post { refreshContent(this) }
    }

    private fun disableDismissal() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun setup(geoLocation: GeoLocationEntity, callback: di.a_2<Boolean>?, showChangeLaterHint: Boolean, cancelable: Boolean) {
        viewModel = CalcMethodsViewModel()
        viewModel.setGeoLocation(geoLocation)
        viewModel.setDisposables(lh.a_2())

        // A non-cancelable popup blocks dismissal and preselects the stored method id.
        if (!cancelable) {
            disableDismissal()

            val tzid = LanguageManager.holder.instance.methodId()
            viewModel.setPreselectedMethodId(tzid)
        }

        this.callback = callback
        this.showChangeLaterHint = showChangeLaterHint

        bindViews()
        bindViewModel()
    }

    fun setListener(listener: ItemCountListener?) {
        this.listener = listener
    }

    override fun onMethodSelected(calcMethod: PrayerCalculationMethodEntity) {
        Timber.v("clicked %s", calcMethod.title)
        viewModel.selectMethod(calcMethod)

        val data = Intent().apply {
            putExtra("action", 0)
            putExtra("method_id", calcMethod.id)
        }
        // The result Intent holds action 0 and the id of the chosen method.
        resultCallback?.onResult(data)

        dismiss()
    }

    override fun onErrorRetry() {
        viewModel.reload()
    }

    override fun onEmptyRetry() {
        viewModel.reload()
    }

    interface ItemCountListener {
        fun updateCount(count: Int)
    }

    companion object {
        private fun refreshContent(popup: CalcMethodsPopup) {
            val binding = popup.extra

            if (popup.viewModel.hasError()) {
                binding?.contentLayout?.visibility = View.GONE
                binding?.emptyLayout?.visibility = View.GONE
                binding?.errorLayout?.visibility = View.VISIBLE

                // An error hides both the list and the empty view, and the count listener is told
                // 0.
                popup.listener?.updateCount(0)
            } else {
                binding?.errorLayout?.visibility = View.GONE

                val methods = popup.viewModel.methods().A()
                // The count is the raw method count, so it includes entries with the title "-"
                // that are left out of the list below.
                popup.listener?.updateCount(methods.size)

                // no methods
                if (methods.isEmpty()) {
                    binding?.contentLayout?.visibility = View.GONE
                    binding?.emptyLayout?.visibility = View.VISIBLE
                } else {
                    // display calc methods
                    binding?.emptyLayout?.visibility = View.GONE
                    binding?.contentLayout?.visibility = View.VISIBLE

                    // disable dismiss
                    if (popup.viewModel.preselectedMethodId() != null) popup.disableDismissal()


                    // The "Others" header is added once and only after a recommended header. For
                    // example, [other A, recommended B, other C] gives A, Recommended header, B,
                    // Others header, C, so a list with no recommended entries has no headers at
                    // all.
                    var hasRecommended = false
                    var hasOthers = false
                    val items = ArrayList<Any>()
                    for (i in methods.indices) {
                        if (methods[i].isRecommended) {
                            if (!hasRecommended) {
                                hasRecommended = true
                                items.add(
                                    HeaderItem(
                                        popup.getContentView().context.getString(R.string.methods_recommended)
                                    )
                                )
                            }
                        } else {
                            if (!hasOthers) {
                                if (hasRecommended) {
                                    hasOthers = true

                                    items.add(HeaderItem(popup.getContentView().context.getString(R.string.others)))
                                }
                            }
                        }

                        // mark item as selected if it matches the stored location and method
                        val tzmatch = popup.viewModel.currentLocation().id == LanguageManager.holder.instance.locationId()
                        // A row is marked selected only when both the popup's location id and the
                        // method id match the ids stored in LanguageManager.
                        val isSelected = tzmatch && methods[i].id == LanguageManager.holder.instance.methodId()


                        // Entries titled "-" get no row, but they can still cause a header to be
                        // added.
                        if (methods[i].title != "-") items.add(MethodItem(methods[i], isSelected))
                    }

                    popup.adapter.submitItems(items)
                }
            }
        }

        fun create(
            context: AppCompatActivity,
            geoLocation: GeoLocationEntity,
            callback: di.a_2<Boolean>?,
            showChangeLaterHint: Boolean,
            cancelable: Boolean
        ): CalcMethodsPopup {
            // Calling setup() inside create() makes sure the lateinit fields exist before the
            // popup is shown or resumed.
            val popup = CalcMethodsPopup(context).apply {
                setup(geoLocation, callback, showChangeLaterHint, cancelable)
            }

            return popup
        }
    }
}
