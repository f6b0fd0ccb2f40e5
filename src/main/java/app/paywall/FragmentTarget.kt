/*
 * Shows one list of plans for the pager tab given by its position argument, filled from the
 * activity-scoped PaywallViewModel shared with the sheet. Each Success state replaces the list
 * with state.monthly for position 0 and state.annual for any other position; other states leave
 * the list as it was. A tap on a plan goes straight to selectPlan.
 */
package app.paywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.items.PlanAdapter
import app.plus.PaywallViewModel
import app.plus.PaywallViewModel.PaywallState
import app.ui.binding.FragmentPlusPlanListBinding
import ui.base.collectInLifecycle

/**
 * One page of the plan pager: the monthly plans (position 0) or the annual plans (position 1);
 * tapping a plan selects it for the Buy button.
 */
class FragmentTarget : BaseFragment() {

    private var _binding: FragmentPlusPlanListBinding? = null
    private val binding: FragmentPlusPlanListBinding get() = _binding!!
    private val viewModel by activityViewModels<PaywallViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPlusPlanListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the page has no arguments, and a missing key reads as 0,
        // the monthly list.
        val position = requireArguments().getInt(ARG_POSITION)
        val adapter = PlanAdapter { plan -> viewModel.selectPlan(plan) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        viewModel.state.collectInLifecycle(viewLifecycleOwner) { state ->
            if (state is PaywallState.Success) {
                adapter.submitList(if (position == 0) state.monthly else state.annual)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val ARG_POSITION = "position"

        /**
         * The position is kept in the arguments bundle, which the system restores when it
         * recreates the page.
         */
        fun newInstance(position: Int) = FragmentTarget().apply {
            arguments = bundleOf(ARG_POSITION to position)
        }
    }
}
