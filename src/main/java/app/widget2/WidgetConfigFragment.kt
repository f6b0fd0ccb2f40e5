/*
 * Shows the widget settings screen with a preview and a prayer-times child fragment, and reports
 * the outcome back to the hosting activity. The widget id and type arrive as arguments from
 * newInstance and are handed to WidgetConfigPresenter. The presenter owns the widget state, saves
 * it in onSaveInstanceState and restores it in onViewCreated. The complete button calls confirm,
 * which leads to onReady setting RESULT_OK and finishing, while onUpdate sets RESULT_CANCELED.
 * Both results carry the widget id whenever the presenter holds a widget.
 */
package app.widget2

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import logging.Logger
import app.ui.binding.WidgetSettingsBinding
import widgettype.WidgetType
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import ui.base.BaseMvpFragment

class WidgetConfigFragment :
    BaseMvpFragment<PrayerWidgetView, WidgetConfigPresenter>(),
    PrayerWidgetView {
    private val presenter = WidgetConfigPresenter()
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws a
     * NullPointerException if read outside that window.
     */
    private var binding: WidgetSettingsBinding? = null
    private val getBinding: WidgetSettingsBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = WidgetSettingsBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun getPresenter(): WidgetConfigPresenter {
        return presenter
    }

    /**
     * The presenter writes its current widget into the same bundle that onViewCreated later passes
     * to restoreState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getPresenter().saveState(
            outState,
        )
    }

    /**
     * Reacts only when the preview slot holds a PreviewFragment; otherwise nothing is redrawn.
     */
    override fun refresh() {
        Logger.log("updateView")
        val previewFragment = childFragmentManager.findFragmentById(R.id.widget_preview_fragment_container)
        if (previewFragment is PreviewFragment) {
            previewFragment.updateView()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Read the widget id and type from the arguments.
        val widgetId = requireArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // Missing arguments give INVALID_APPWIDGET_ID and the UNKNOWN type id. The presenter uses
        // WidgetType.getDefault() when find returns null.
        val widgetTypeId = requireArguments().getInt("WIDGET_TYPE", WidgetType.UNKNOWN.id)
        // When saved state is present, it takes priority over these arguments.
        getPresenter().restoreState(savedInstanceState, widgetId, widgetTypeId)

        getBinding.completeButton.setThrottleOnClickListener {
            getPresenter().confirm()
        }

        // Add PreviewFragment to view only if needed
        if (childFragmentManager.findFragmentById(R.id.widget_preview_fragment_container) !is PreviewFragment) {
            childFragmentManager
                .beginTransaction()
                .add(getBinding.widgetPreviewContainer.id, PreviewFragment.create())
                .commit()
        }

        // Add WidgetInfoSettingsFragment to view only if needed
        if (childFragmentManager.findFragmentById(R.id.widget_info_settings_fragment_container) == null) {
            childFragmentManager
                .beginTransaction()
                .add(getBinding.widgetInfoSettingsContainer.id, PrayerTimesFragment.newInstance())
                .commit()
        }
    }

    /**
     * Sets a cancelled result without finishing, so the activity later closes with this result
     * unless onReady replaces it first.
     */
    override fun onUpdate() {
        Logger.log("onResultCanceled")
        activity?.setResult(Activity.RESULT_CANCELED, createResultIntent())
    }

    /**
     * Overwrites any earlier cancelled result before finishing the activity.
     */
    override fun onReady() {
        Logger.log("onResultSuccess")
        activity?.run {
            setResult(Activity.RESULT_OK, createResultIntent())
            finish()
        }
    }

    /**
     * Without a widget, the intent carries no extras.
     */
    private fun createResultIntent() =
        Intent().apply {
            presenter
                .widget
                ?.let {
                    putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        it.id,
                    )
                }
        }

    companion object {
        /**
         * The two keys written here must match the ones read in onViewCreated.
         */
        fun newInstance(
            appWidgetId: Int,
            widgetType: WidgetType,
        ): WidgetConfigFragment {
            val fragment = WidgetConfigFragment()
            val arguments =
                Bundle().apply {
                    putInt("WIDGET_TYPE", widgetType.id)
                    putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                }
            fragment.arguments = arguments
            return fragment
        }
    }
}
