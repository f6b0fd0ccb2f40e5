/*
 * Drives the paywall sheet from the activity-scoped PaywallViewModel that it shares with each plan
 * page. The state flow toggles the loading spinner, enables Buy only once plans are loaded, and
 * shows or clears the error. The purchase flow covers the buttons while a purchase is being
 * finished and routes its results through onPlusResult. plusEnabled links onPlusResult and
 * onDismiss, so the host gets setLoadingVisible(true, true) after Plus is enabled and (false,
 * false) on any other close, never both.
 */
package app.paywall

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.items.WallpaperPagerAdapter
import app.plus.PaywallViewModel
import app.plus.PaywallViewModel.PaywallState
import app.plus.PaywallViewModel.PurchaseState
import app.ui.binding.PlusPlanViewpagerBinding
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator
import ui.base.collectInLifecycle

/**
 * The "buy Plus" sheet: monthly and annual plans on two pages, Buy (Bismillah), Restore, Terms and
 * Privacy. A purchase or restore that enables Plus hands over to the host (LoadingStateListener),
 * which shows the Plus status sheet; closing the sheet otherwise reports that Plus is not enabled.
 */
class ActivityTarget : BottomSheetBaseAlt() {

    private var _binding: PlusPlanViewpagerBinding? = null
    private val binding: PlusPlanViewpagerBinding get() = _binding!!
    private val viewModel by activityViewModels<PaywallViewModel>()
    /**
     * Set only in onPlusResult, just before dismiss, so onDismiss can tell a successful close from
     * any other.
     */
    private var plusEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Paywall_BottomSheet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PlusPlanViewpagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted to run after the current layout pass; if the sheet container is still missing
        // nothing changes, otherwise the sheet opens expanded and skips the collapsed state when
        // dragged down.
        view.post {
            val bottomSheet = dialog?.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = WallpaperPagerAdapter(this)
        // Tab 0 is monthly and tab 1 annual, the same positions FragmentTarget uses to pick its
        // list.
        TabLayoutMediator(binding.tabLayout, viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.plus_tab_monthly else R.string.plus_tab_annual)
        }.attach()

        binding.closeButton.setThrottleOnClickListener { dismiss() }
        binding.bismillahButton.setThrottleOnClickListener {
            // The pager position goes with the purchase: 0 for the monthly page, 1 for the annual
            // page.
            viewModel.purchase(requireActivity(), viewPager.currentItem)
        }
        binding.restoreButton.setThrottleOnClickListener { viewModel.restorePurchases() }
        binding.termsButton.setThrottleOnClickListener { openSitePage("terms") }
        binding.privacyButton.setThrottleOnClickListener { openSitePage("privacy") }

        // Any state other than Error passes null to showError, which hides the error text.
        viewModel.state.collectInLifecycle(viewLifecycleOwner) { state ->
            binding.progressBar.isVisible = state is PaywallState.Loading
            binding.bismillahButton.isEnabled = state is PaywallState.Success
            showError((state as? PaywallState.Error)?.msg)
        }
        viewModel.purchaseState.collectInLifecycle(viewLifecycleOwner) { state ->
            val busy = state is PurchaseState.Acknowledged || state is PurchaseState.Reset
            binding.buttonProgress.isVisible = busy
            binding.overlay.isVisible = busy
            when (state) {
                is PurchaseState.PurchaseSuccess -> onPlusResult(state.isPlusEnabled, null)
                is PurchaseState.RestoreSuccess -> onPlusResult(state.isPlusEnabled, getString(R.string.plus_restore_nothing))
                is PurchaseState.PurchaseError -> showError(state.msg)
                is PurchaseState.RestoreError -> showError(state.msg)
                else -> Unit
            }
        }

        // Plans are fetched only on a first creation, not when the sheet is rebuilt with saved
        // state.
        if (savedInstanceState == null) viewModel.fetchPlans()
    }

    /**
     * With Plus enabled, the host is told before dismiss runs, so onDismiss already sees
     * plusEnabled as true.
     */
    private fun onPlusResult(isPlusEnabled: Boolean, messageWhenNot: String?) {
        if (isPlusEnabled) {
            plusEnabled = true
            (activity as? LoadingStateListener)?.setLoadingVisible(true, true)
            dismiss()
        } else {
            showError(messageWhenNot)
        }
    }

    private fun showError(message: String?) {
        // A null message hides the view and also sets empty text, so an old error cannot reappear.
        binding.errorTextView.isVisible = message != null
        binding.errorTextView.text = message
    }

    private fun openSitePage(page: String) {
        // The address is the site_url string plus "/terms" or "/privacy".
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("${getString(R.string.site_url)}/$page")))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any close without Plus, including the close button and swiping the sheet away, reports
        // (false, false) to the host.
        if (!plusEnabled) (activity as? LoadingStateListener)?.setLoadingVisible(false, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
