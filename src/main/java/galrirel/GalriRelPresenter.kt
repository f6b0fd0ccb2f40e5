/*
 * Loads the saved prayer-time widgets on a background thread, drops any the system no longer
 * hosts, and hands the rest to the attached view as pages. It keeps a copy of the current page's
 * widget. When the page changes or the view detaches, it compares that copy with the live list
 * entry and pushes an async widget update if they differ. Page, load time and list go into a
 * Bundle and come back from it. A reload happens only when the list is empty or the repository's
 * config timestamp is newer than the last load.
 */
package galrirel

import android.appwidget.AppWidgetManager
import android.os.Bundle
import ui.base.BasePresenter
import ui.base.PresenterContract
import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.PrayerTimeWidget
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import app.widget.WidgetUpdater
import widgettype.WidgetType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class GalriRelPresenter : BasePresenter<WidgetEditView>(), PresenterContract {

    companion object {
        private const val SAVED_PAGE = "SAVED_PAGE"
        private const val SAVED_LAST_UPDATE = "SAVED_LAST_UPDATE"
        private const val SAVED_INFOS = "SAVED_INFOS"
    }

    /**
     * The view gets this same list instance, so a reload clears and refills it in place.
     */
    private var widgets = ArrayList<PrayerTimeWidget>()
    private var disposable: Disposable? = null
    var updating = false
    var currentPage = 0
    /**
     * Wall-clock millis of the last successful load; 0 means never loaded.
     */
    private var lastUpdateTime = 0L

    /**
     * Held as a copy so that == against the list entry can differ once the entry changes.
     */
    private var currentWidget: PrayerTimeWidget? = null

    /**
     * The flush must run before currentPage moves, because updateWidgetIfChanged reads the old
     * page's entry.
     */
    private fun setPage(page: Int, checkForChanges: Boolean) {
        Timber.v("setPage: $page, currentPage: $currentPage, checkForChanges: $checkForChanges")
        if (currentPage != page) {
            disposable?.dispose()
            if (checkForChanges) {
                updateWidgetIfChanged()
            }
        }
        currentPage = page
        // An out-of-range page gives a null snapshot.
        currentWidget = widgets.getOrNull(currentPage)?.copy()
    }

    private fun updateWidgetIfChanged() {
        val newWidget = widgets.getOrNull(currentPage)
        // Both null counts as unchanged; a null snapshot against an existing entry counts as
        // changed.
        if (currentWidget == newWidget) {
            Timber.v("Widget unchanged: skip")
            return
        }

        Timber.v("Widget changed: $newWidget")

        if (newWidget != null) {
            WidgetUpdater.updateWidgetAsync(newWidget)
        }
    }

    fun onPageSelected(page: Int) {
        Timber.v("onPageSelected: $page")
        setPage(page, checkForChanges = true)
    }

    /**
     * Each key is read only if present, and missing keys keep their current values. The page is
     * restored before the list so that setPage snapshots the restored page.
     */
    fun restoreState(savedState: Bundle?, type: WidgetType?) {
        savedState?.run {

            if (containsKey(SAVED_PAGE)) {
                currentPage = getInt(SAVED_PAGE)
            }

            if (containsKey(SAVED_LAST_UPDATE)) {
                lastUpdateTime = getLong(SAVED_LAST_UPDATE)
            }

            if (containsKey(SAVED_INFOS)) {
                widgets = getParcelableArrayList(SAVED_INFOS) ?: ArrayList()

                // we don't reload widgets here, but only set last page based on restored value
                setPage(currentPage, false)
                attachedView?.showWidgets(widgets)
                Timber.v("restore set page")
            }
        }
    }

    fun saveState(bundle: Bundle?) {
        bundle?.run {
            putInt(SAVED_PAGE, currentPage)
            putLong(SAVED_LAST_UPDATE, lastUpdateTime)
            putParcelableArrayList(SAVED_INFOS, widgets)
        }
    }

    /**
     * Flushing after detach still sends pending edits even though no view remains.
     */
    fun onDetach() {
        disposable?.dispose()
        detach()
        updateWidgetIfChanged()
    }

    fun onViewAttached(view: WidgetEditView, savedInstanceState: Bundle?) {
        attach(view, savedInstanceState)
        // Example: with lastUpdateTime 1000 and a repository timestamp of 1500, the list reloads.
        val shouldUpdate = widgets.isEmpty()
                || lastUpdateTime < WidgetLocalRepository.getInstance().screenWidgetConfig.lastUpdateTS

        Timber.v("shouldUpdate: $shouldUpdate")

        if (shouldUpdate) {

            disposable?.dispose()

            disposable = Single.fromCallable {
                    WidgetLocalRepository.getInstance().prayerTimeWidgets
                }
                .map(filterStaleWidgets)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    Timber.v("widgets: $it")

                    // A changed count means the old index may point elsewhere. For example, page 2
                    // of 3 becomes page 0 when 2 widgets come back.
                    if (it.size != widgets.size) {
                        currentPage = 0
                    }

                    widgets.clear()
                    widgets.addAll(it)
                    // Set only on success, so after an error the next attach retries.
                    lastUpdateTime = System.currentTimeMillis()

                    if (widgets.isEmpty()) {
                        attachedView?.showEmptyState()
                    } else {
                        // Re-snapshots the current page from the fresh data without sending an
                        // update.
                        setPage(currentPage, false)
                        attachedView?.showWidgets(widgets)
                    }
                }, {
                    ErrorLogger.invoke(it)
                })
        }
    }

    // Remove stale appWidgetIds
    private object filterStaleWidgets : (List<PrayerTimeWidget>) -> List<PrayerTimeWidget> {

        /**
         * Runs on the io thread inside map. It keeps the input order and deletes every stale id
         * from the repository in a single call.
         */
        override fun invoke(widgets: List<PrayerTimeWidget>): List<PrayerTimeWidget> {
            val appWidgetManager = AppWidgetManager.getInstance(App.appContext)

            val widgetsFiltered = ArrayList<PrayerTimeWidget>()
            val staleWidgets = ArrayList<PrayerTimeWidget>()

            widgets.forEach {
                val widgetInfo = appWidgetManager.getAppWidgetInfo(it.id)

                if (widgetInfo != null) {
                    widgetsFiltered.add(it)
                } else {
                    staleWidgets.add(it)
                }

                Timber.v("widget: $widgetInfo")
            }

            if (staleWidgets.isNotEmpty()) {
                WidgetLocalRepository.getInstance().deleteWidgetsById(staleWidgets.map { it.id })
            }

            return widgetsFiltered
        }
    }

    private object ErrorLogger : (Throwable?) -> Unit {

        override fun invoke(t: Throwable?) {
            Timber.w(t)
        }
    }
}
