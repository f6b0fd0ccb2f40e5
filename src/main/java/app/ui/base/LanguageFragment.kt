/*
 * Fills a RecyclerView with the rows that LanguageViewModel publishes and passes each pick to
 * selectLanguage, while the adapter reads the current language through getCurrentLanguage. While
 * the view is at least started, two collectors run: one submits each new list to the adapter, the
 * other waits for a non-null selectedLanguage, then calls onLanguageApplied and recreates the
 * activity. The binding is held only between onCreateView and onDestroyView.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.LanguagePreferencesBinding
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import kotlinx.coroutines.launch
import ui.base.BaseFragment

/**
 * Language settings page: lists the app's languages and stores the chosen one.
 */
class LanguageFragment : BaseFragment() {
    private var binding: LanguagePreferencesBinding? = null

    // The host activity's factory builds the view model; the store stays this fragment's.
    private val viewModel: LanguageViewModel by viewModels(
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    /**
     * Lambdas are passed instead of values, so the lazy view model is resolved only when the
     * adapter calls them, not while the fragment is constructed.
     */
    private val languageAdapter = LanguageAdapter(
        { viewModel.getCurrentLanguage() },
        { viewModel.selectLanguage(it) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LanguagePreferencesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.recyclerView.adapter = languageAdapter
        binding!!.include.title.text = getString(R.string.languageSummary)
        binding!!.include.btnActionLeft.setThrottleOnClickListener { activity?.onBackPressed() }
        binding!!.include.btnActionRight.visibility = View.INVISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // no list is submitted while it is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.items.collect { languageAdapter.submitList(it) } }
                // A new language takes effect once the activity is rebuilt.
                launch { viewModel.selectedLanguage.collect { if (it != null) { viewModel.onLanguageApplied(); requireActivity().recreate() } } }
            }
        }
    }

    override fun onDestroyView() {
        // The adapter lives as a fragment field and outlives each view, so it is unhooked from the
        // RecyclerView before the view goes.
        binding?.recyclerView?.adapter = null
        super.onDestroyView()
        binding = null
    }
}
