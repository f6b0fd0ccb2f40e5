/*
 * Shows the settings page for one widget inside the edit pager. The widget arrives through the
 * fragment arguments, and a lazily built presenter works on it. Two child fragments show a preview
 * and the prayer-time settings, and updatePreview refreshes that preview on request.
 */
package com.beltero.android.sajde.widgets.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.base.BaseMvpFragment
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.widgets.PrayerTimeWidget
import app.ui.binding.WidgetSettingsBinding
import logging.Logger
import galrirel.ScreenWidgetPresenter
import galrirel.ScreenWidgetView
import app.widget2.PrayerTimesFragment
import app.widget2.PreviewFragment

class WidgetEditFragment : BaseMvpFragment<ScreenWidgetView, ScreenWidgetPresenter>(), ScreenWidgetView {
    private var _binding: WidgetSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding: WidgetSettingsBinding
        get() = _binding!!
    private val widgetPresenter: ScreenWidgetPresenter by lazy {
        // Built on first access from the argument; a missing argument falls back to a default
        // PrayerTimeWidget.
        ScreenWidgetPresenter(requireArguments().getParcelable(EXTRA_WIDGET) ?: PrayerTimeWidget())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = WidgetSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun updatePreview() {
        Logger.log("updateView")
        (childFragmentManager.findFragmentById(R.id.widget_preview_fragment_container) as? PreviewFragment)?.updateView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.completeButton.visibility = View.GONE

        // Uses replace rather than add, so a recreated view gets one fresh child of each kind
        // instead of a duplicate.
        childFragmentManager.beginTransaction().replace(binding.widgetPreviewContainer.id,
            PreviewFragment.create()).commit()
        childFragmentManager.beginTransaction().replace(binding.widgetInfoSettingsContainer.id,
            PrayerTimesFragment.newInstance()).commit()
    }

    override fun getViewContext() = context

    override fun getPresenter() = widgetPresenter

    companion object {
        const val EXTRA_WIDGET = "EXTRA_WIDGET"
        fun newInstance(widget: PrayerTimeWidget): WidgetEditFragment {
            return WidgetEditFragment().apply {
                // Stored as arguments so the widget is still available when the system recreates
                // the fragment with its arguments.
                arguments = Bundle().apply { putParcelable(EXTRA_WIDGET, widget) }
            }
        }
    }
}
