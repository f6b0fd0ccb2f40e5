/*
 * Bottom sheet that shows the user's plus status and dismisses itself whenever the plans flow
 * reports no plus. While plus is active, it shows the last ten characters of the user id, which
 * can be tapped to copy, and plays an animation. When it is dismissed without a preceding state
 * save, it reports the current plus state with loading false to a LoadingStateListener host.
 * PaywallActivity uses that report to finish.
 */
package com.beltero.android.sajde.plus.ui.screen

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.ui.binding.PlusStatusBinding
import ui.base.collectInLifecycle
import app.paywall.LoadingStateListener
import app.plus.PlanViewModel

class SubscriptionScreen : BaseBottomSheetDialog() {

    private var _binding: PlusStatusBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView, and reading it at any other time
     * throws.
     */
    private val binding: PlusStatusBinding get() = _binding!!
    private val viewModel by viewModels<PlanViewModel>()
    /**
     * This is true from onSaveInstanceState until the next onStart or onViewCreated, so a
     * dismissal while state is saved sends no report to the activity.
     */
    private var stateSaved: Boolean = false

    private fun bindUserId(context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Collection follows the view lifecycle, so it stops at onDestroyView. Each emission
        // either refreshes the id label or closes the sheet.
        viewModel.getPlans().collectInLifecycle(viewLifecycleOwner) { plans ->
            if (plans.isPlus) {
                // For example, a 28-character id keeps its final 10 characters, and ids of 10 or
                // fewer characters are shown whole.
                val formattedId = plans.userId.takeLast(10)
                binding.userIdTextView.text = "ID: $formattedId"
                binding.userIdTextView.setThrottleOnClickListener {
                    clipboard?.setPrimaryClip(ClipData.newPlainText("ID", formattedId))
                }
            } else {
                dismiss()
            }
        }
    }

    private fun setupViews(view: View) {
        dialog?.setCanceledOnTouchOutside(true)

        // Make the bottom sheet container transparent and open it fully
        view.post {
            // This is posted so it runs after the view is attached to the dialog, when the sheet
            // container can be found.
            val bottomSheet = dialog?.findViewById<ViewGroup>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent)
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Skipping the collapsed state opens the sheet at full content height instead of a
                // peek height.
                behavior.skipCollapsed = true
                behavior.isFitToContents = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        binding.closeButton.setThrottleOnClickListener { dismiss() }
        binding.bismillahButton.setThrottleOnClickListener { dismiss() }

        binding.plusAnimationView.setAnimation(R.raw.plus2)
        // It reads _binding because the view may be destroyed within the 200 ms, and binding would
        // then throw.
        binding.plusAnimationView.postDelayed({
            _binding?.plusAnimationView?.playAnimation()
        }, 200)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Paywall_BottomSheet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PlusStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        binding.plusAnimationView.cancelAnimation()
        super.onDestroyView()
        // The reference is cleared last, after the animation is cancelled while binding is still
        // usable.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
    }

    override fun onStart() {
        super.onStart()
        stateSaved = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateSaved = false
        setupViews(view)
        bindUserId(view.context)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // It sends the plans' current plus value with loading false, and PaywallActivity finishes
        // with that value.
        if (!stateSaved) {
            (activity as? LoadingStateListener)?.setLoadingVisible(viewModel.getPlans().value.isPlus, false)
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            SubscriptionScreen().show(fragmentManager, SubscriptionScreen::class.java.name)
        }
    }
}
