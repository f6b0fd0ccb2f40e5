/*
 * Shows a widgets menu with two rows. The home-screen row starts EditWidgetActivity with a custom
 * enter animation and a fade-out. The notification row asks the host activity to show
 * NotificationWidgetFragment, but only when that activity implements Navigator. The header has a
 * working back button, and its right button is hidden.
 */
package app.prayer.ui

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.navigation.Navigator
import app.ui.binding.PreferencesWidgetsBinding
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.widgets.ui.edit.EditWidgetActivity

class WidgetsFragment : Fragment() {

    private var _binding: PreferencesWidgetsBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = PreferencesWidgetsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.includedLayout.btnActionLeft.setThrottleOnClickListener { activity?.onBackPressed() }
        // INVISIBLE rather than GONE keeps the button's space, so the header layout does not
        // shift.
        binding.includedLayout.btnActionRight.visibility = View.INVISIBLE
        binding.includedLayout.title.text = getString(R.string.widgets)

        // Built once each time the view is created and reused on every click of the home-screen
        // row.
        val transitionOpts = ActivityOptions.makeCustomAnimation(
            view.context,
            AppUtils.getEnterAnimation(),
            R.anim.fade_out
        ).toBundle()

        binding.widgetHomeScreenRow.setThrottleOnClickListener {
            val intent = Intent(requireActivity(), EditWidgetActivity::class.java)
            startActivity(intent, transitionOpts)
        }

        // The safe cast makes the tap do nothing when the host activity is not a Navigator.
        binding.widgetNotificationRow.setThrottleOnClickListener {
            (activity as? Navigator)?.navigateTo(NotificationWidgetFragment())
        }
    }
}
