/*
 * Builds the appearance settings page: an icon list backed by IconPickerViewModel and a horizontal
 * row of recent wallpapers. onViewCreated wires both lists and the toolbar. While the view is at
 * least STARTED, it then collects the view model's icon list, wallpaper list and events into the
 * adapters. An ApplyIcon event goes back to the view model, and a ShowPaywall event opens the
 * paywall through the launcher registered in onCreate. onDestroyView detaches both adapters before
 * it drops the binding.
 */
package app.launcher

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.paywall.PaywallContract.Companion.launchPaywall
import app.device.DeviceTier
import app.ui.binding.AppearancePreferencesBinding
import app.wallpaper.list.WallpaperItemAdapter
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.dpToPx
import com.beltero.android.sajde.wallpaper.ui.screen.WallpaperActivity
import spacing.SpacingDecoration
import kotlinx.coroutines.launch

/**
 * Appearance settings page: hosts the launcher icon picker and the recent wallpapers.
 */
class AppearanceFragment : BaseActivity() {
    // Set by the fragment component through ActivityFields when the page attaches.
    @JvmField var analytics: Analytics? = null
    /**
     * Read through the wallpaper adapter's useArgb888 lambda: a null tier and a tier that is not
     * low-end both give true.
     */
    @JvmField var deviceTier: DeviceTier? = null

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on that
     * window.
     */
    private var binding: AppearancePreferencesBinding? = null

    // The host activity's factory builds the view model; the store stays this fragment's.
    private val viewModel: IconPickerViewModel by viewModels(
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    /**
     * The adapter only forwards taps; the selection lives in the view model and comes back through
     * iconItems.
     */
    private val iconAdapter = IconAdapter { viewModel.selectIcon(it) }
    // The recent wallpapers, shown as a row of the wallpaper screen; a tap opens that screen.
    private val wallpaperAdapter = WallpaperItemAdapter(
        useArgb888 = { deviceTier?.isLowEnd() != true },
        onItemClickListener = { _, _, _ -> openWallpapers() },
        onItemLoaded = { _, _ -> }
    ).apply { setHasStableIds(true) }
    private var paywallLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because result launchers must be registered before the fragment
        // reaches STARTED; the callback is empty, so the paywall's outcome is not read here.
        paywallLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AppearancePreferencesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.iconRecyclerView.adapter = iconAdapter
        // 12 dp is converted to pixels for the gap between icons; the wallpaper row below uses 10
        // dp.
        binding!!.iconRecyclerView.addItemDecoration(IconSpacingDecoration(dpToPx(12.0)))
        binding!!.includedBinding.title.text = getString(R.string.words_appearance)
        binding!!.includedBinding.btnActionLeft.setThrottleOnClickListener { activity?.onBackPressed() }
        binding!!.includedBinding.btnActionRight.visibility = View.INVISIBLE
        binding!!.allWallpapersText.setThrottleOnClickListener { openWallpapers() }
        binding!!.wallpaperRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding!!.wallpaperRecyclerView.addItemDecoration(SpacingDecoration(dpToPx(10.0)))
        binding!!.wallpaperRecyclerView.adapter = wallpaperAdapter
        // repeatOnLifecycle cancels the three collectors when the view drops below STARTED and
        // restarts them when it returns, so nothing is submitted or handled while the page is
        // stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.iconItems.collect { iconAdapter.submitList(it.items) } }
                launch { viewModel.wallpapers.collect { wallpaperAdapter.submitList(it) } }
                launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            // The event only loops back to the view model, which applies the icon
                            // it already holds as selected.
                            IconPickerViewModel.UiEvent.ApplyIcon -> viewModel.applySelectedIcon()
                            IconPickerViewModel.UiEvent.ShowPaywall ->
                                paywallLauncher?.launchPaywall(requireActivity())
                        }
                    }
                }
            }
        }
    }

    /**
     * Used by the all-wallpapers text and by any tap in the row; the extra set to false tells
     * WallpaperActivity it was not opened from the main screen.
     */
    private fun openWallpapers() {
        startActivity(Intent(requireContext(), WallpaperActivity::class.java)
            .putExtra(WallpaperActivity.EXTRA_LAUNCHED_FROM_MAIN_SCREEN, false))
    }

    override fun onDestroyView() {
        // The adapters are fields that outlive the view, so they are detached first to release the
        // destroyed RecyclerViews.
        binding?.iconRecyclerView?.adapter = null
        binding?.wallpaperRecyclerView?.adapter = null
        super.onDestroyView()
        // Cleared after super so no later binding!! can reach a view that no longer exists.
        binding = null
    }
}
