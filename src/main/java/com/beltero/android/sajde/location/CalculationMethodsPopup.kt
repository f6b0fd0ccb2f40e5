/*
 * Shows a dialog listing the prayer-time calculation methods for one geo location and lets the
 * user pick one. Factory.create builds the popup and calls setup, which makes a new
 * CalcMethodManager with its own CompositeDisposable, binds the views and then subscribes to the
 * manager's loading and method subjects. Method lists emitted after the first one are posted to
 * applyListState, which shows the error, empty or list state and builds header and method rows.
 * Picking a method informs the manager, sends an Intent to resultCallback and dismisses the
 * dialog, while a resume retries loading or rebuilds an empty list.
 */
package com.beltero.android.sajde.location

import app.location.ui.PrayerMethodAdapter
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.PrayerCityBinding
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.models.location.PrayerCalculationMethodEntity
import app.notify.PrayerManager
import app.notify.postIfStarted
import base.BaseDialog
import location.adapters.GeoLocationCalcMethodHeaderItem
import location.adapters.GeoLocationCalcMethodItem
import app.location.CalcMethodManager
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class CalculationMethodsPopup(ctx: AppCompatActivity) : BaseDialog<PrayerCityBinding>(
    context = ctx,
    layoutId = R.layout.popup_calc_methods
), PrayerMethodAdapter.PrayerMethodListener, BaseDialog.ReloadListener {

    /**
     * Both this and adapter are set only in setup and bindViews, so calling any other member
     * before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CalcMethodManager
    private lateinit var adapter: PrayerMethodAdapter
    /**
     * Receives each distinct loading flag, so a caller can follow progress outside the dialog.
     */
    private var callback: BehaviorSubject<Boolean>? = null
    private var itemCountListener: ItemCountListener? = null
    /**
     * Chooses the subtitle text in bindViews.
     */
    private var showChangeHint = true
    private val hostActivity: AppCompatActivity = ctx

    private fun observeViewModel() {

        // distinctUntilChanged keeps repeated equal loading flags from reposting the visibility
        // change and from reaching callback twice.
        viewModel.bag.add(viewModel.loadingSubject.distinctUntilChanged().subscribe { isLoading ->
            hostActivity.postIfStarted(binding?.progressBar) {
                binding?.progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
            callback?.onNext(isLoading)
        })

        // skip(1L) drops the first emission, so only later lists trigger a rebuild; onPopupResume
        // re-emits the current list when the adapter is still empty.
        viewModel.bag.add(viewModel.methodsSubject.skip(1L).subscribe {
            hostActivity.postIfStarted(binding?.progressBar) {
                scheduleRefresh()
            }
        })
        // Passes this popup, whose onPopupResume carries the ON_RESUME annotation.
        observeLifecycle(this)
    }

    private fun bindViews() {
        binding?.noMethodsCity?.text = viewModel.geoLocation.title
        binding?.city?.text = viewModel.geoLocation.title
        binding?.noMethodsDescription?.text = rootView.context.getString(
            R.string.prayer_times_for_location_not_found, rootView.context.getString(
                R.string.supportEmail
            )
        )

        binding?.subtitle?.setText(
            if (showChangeHint) {
                R.string.choose_prayer_time_can_change_later
            } else {
                R.string.calculation_methods
            }
        )
        // The adapter starts empty and is filled only by updateDataSet in applyListState.
        adapter = PrayerMethodAdapter(arrayListOf<Any>(), this, true)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager =
            LinearLayoutManager(dialogContext)
        adapter.setAnimateChangesWithDiffUtil(true)
        binding?.btnRetry?.setThrottleOnClickListener {
            viewModel.refresh()
        }
    }

    private fun scheduleRefresh() {
        // View.post defers the rebuild to the UI thread's queue instead of running it inside the
        // subscription.
        rootView.post {
            applyListState()
        }
    }

    private fun applyListState() {
        // When the manager needs a refresh, only the error view with its retry button stays
        // visible, and a count of 0 is reported.
        if (viewModel.needsRefresh) {
            binding?.list?.visibility = View.GONE
            binding?.noMethods?.visibility = View.GONE
            binding?.error?.visibility = View.VISIBLE
            itemCountListener?.onItemCountChanged(0)
        } else {
            binding?.error?.visibility = View.GONE
            val methods = viewModel.methodsSubject.value.orEmpty()
            // The reported count is methods.size, so it includes methods titled "-" that get no
            // row.
            itemCountListener?.onItemCountChanged(methods.size)

            if (methods.isEmpty()) {
                binding?.list?.visibility = View.GONE
                binding?.noMethods?.visibility = View.VISIBLE
            } else {
                binding?.noMethods?.visibility = View.GONE
                binding?.list?.visibility = View.VISIBLE

                // selectedMethodId is set only by a non-dismissible setup, so such a popup is locked
                // again once a non-empty list is shown.
                if (viewModel.selectedMethodId != null) {
                    makeNonDismissible()
                }

                // A header goes before the recommended methods and another before the rest
                val items = ArrayList<IFlexible<*>>()
                var recommendedActive = false
                var othersActive = false
                for (i in methods.indices) {
                    if (methods[i].isRecommended) {
                        if (recommendedActive.not()) {
                            items.add(
                                GeoLocationCalcMethodHeaderItem(
                                    rootView.context.getString(
                                        R.string.methods_recommended
                                    )
                                )
                            )
                            recommendedActive = true
                        }
                    } else if (othersActive.not() && recommendedActive) {
                        items.add(
                            GeoLocationCalcMethodHeaderItem(
                                rootView.context.getString(
                                    R.string.others
                                )
                            )
                        )
                        othersActive = true
                    }
                    // A row is marked selected only when this popup's location is PrayerManager's
                    // current location and the method id matches its current method.
                    val isSelected = viewModel.geoLocation.id == PrayerManager.getInstance().geoLocationId &&
                            methods[i].id == PrayerManager.getInstance().calculationMethodId
                    // Methods titled "-" get no row, although a header may already have been added
                    // for their group.
                    if (methods[i].title != "-") {
                        items.add(
                            GeoLocationCalcMethodItem(
                                calcMethod = methods[i],
                                selected = isSelected
                            )
                        )
                    }
                }
                adapter.updateDataSet(items)
            }
        }
    }

    /**
     * Blocks both the back button and a tap outside from closing the dialog.
     */
    private fun makeNonDismissible() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View) {
        // binding stays null until this runs, so the binding?. calls before it do nothing.
        binding = PrayerCityBinding.bind(contentView)
    }

    /**
     * Retry and reload both only call disposeBag; neither starts a new load here.
     */
    override fun onRetry() {
        viewModel.disposeBag()
    }

    override fun onReload() {
        viewModel.disposeBag()
    }

    fun setup(
        geoLocation: GeoLocationEntity, callback: BehaviorSubject<Boolean>?,
        showChangeHint: Boolean, dismissible: Boolean
    ) {
        // A new manager and bag are made for each setup, and the bag must exist before
        // observeViewModel adds subscriptions to it.
        this.viewModel = CalcMethodManager()
        this.viewModel.geoLocation = geoLocation
        this.viewModel.bag = CompositeDisposable()
        if (!dismissible) {
            makeNonDismissible()
            // Storing the current method id lets applyListState lock the dialog again once a
            // non-empty list is shown.
            this.viewModel.selectedMethodId = PrayerManager.getInstance().calculationMethodId
        }
        this.callback = callback
        this.showChangeHint = showChangeHint
        // bindViews must run before observeViewModel, because emissions lead to applyListState,
        // which uses the adapter that bindViews creates.
        bindViews()
        observeViewModel()
    }

    override fun onMethodSelected(calcMethod: PrayerCalculationMethodEntity) {
        Timber.v("clicked %s", calcMethod.title)
        // The manager is told about the choice before the result goes out and the dialog closes.
        viewModel.selectMethod(calcMethod)
        val result = Intent()
        // The result carries action 0 and the chosen id under "method_id".
        result.putExtra("action", 0)
        result.putExtra("method_id", calcMethod.id)

        resultCallback?.onResult(result)

        dismiss()
    }

    fun setItemCountListener(listener: ItemCountListener) {
        itemCountListener = listener
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onPopupResume() {
        if (isShowing) {
            val methods = viewModel.methodsSubject.value.orEmpty()
            // With no methods, a refresh starts only if no load is running, which avoids starting
            // the same load twice.
            if (methods.isEmpty()) {
                val loading = viewModel.loadingSubject.value == true
                if (loading.not()) {
                    viewModel.refresh()
                }
            } else if (adapter.currentItems.isEmpty()) {
                if (!viewModel.needsRefresh) {
                    // Re-emitting the same list makes the methods subscription rebuild the rows;
                    // value is non-null here because the list read from it was non-empty.
                    viewModel.methodsSubject.onNext(viewModel.methodsSubject.value!!)
                }
            }
        }
    }

    /**
     * Gets the method count on each rebuild, or 0 in the error state.
     */
    interface ItemCountListener {
        fun onItemCountChanged(count: Int)
    }

    companion object Factory {
        fun create(
            context: AppCompatActivity,
            geoLocation: GeoLocationEntity,
            callback: BehaviorSubject<Boolean>?,
            showHint: Boolean,
            dismissible: Boolean
        ): CalculationMethodsPopup {
            // The returned popup is already set up and ready to show.
            return CalculationMethodsPopup(context).apply {
                setup(geoLocation, callback, showHint, dismissible)
            }
        }
    }
}
