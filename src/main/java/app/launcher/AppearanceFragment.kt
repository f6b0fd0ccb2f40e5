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
import app.paywall.PaywallContract.Companion.launchPaywall
import app.device.DeviceTier
import app.ui.binding.AppearancePreferencesBinding
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.dpToPx
import kotlinx.coroutines.launch

/**
 * Appearance settings page: hosts the launcher icon picker.
 */
class AppearanceFragment : BaseActivity() {
    // Set by the fragment component through ActivityFields when the page attaches.
    @JvmField var analytics: Analytics? = null
    @JvmField var deviceTier: DeviceTier? = null

    private var binding: AppearancePreferencesBinding? = null

    // The host activity's factory builds the view model; the store stays this fragment's.
    private val viewModel: IconPickerViewModel by viewModels(
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    private val iconAdapter = IconAdapter { viewModel.selectIcon(it) }
    private var paywallLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paywallLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AppearancePreferencesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.iconRecyclerView.adapter = iconAdapter
        binding!!.iconRecyclerView.addItemDecoration(IconSpacingDecoration(dpToPx(12.0)))
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.iconItems.collect { iconAdapter.submitList(it.items) } }
                launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            IconPickerViewModel.UiEvent.ApplyIcon -> viewModel.applySelectedIcon()
                            IconPickerViewModel.UiEvent.ShowPaywall ->
                                paywallLauncher?.launchPaywall(requireActivity())
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        binding?.iconRecyclerView?.adapter = null
        super.onDestroyView()
        binding = null
    }
}
