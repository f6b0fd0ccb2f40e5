/*
 * Shows the permission cards from PermissionViewModel's resultFlow and passes each card tap to the
 * view model, which decides how to ask. The view model answers through two bridges: a runtime
 * permission name or an intent. Each is launched here, and its callback is held until the matching
 * result launcher fires. The view model is activity-scoped, so the list and the "don't show again"
 * preference outlive the sheet. The host saves and restores the sheet with saveState and restore
 * around recreation.
 */
package permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.permission.PermissionItemList
import app.permission.PermissionViewModel
import app.permissions.PermissionType
import app.ui.binding.PermissionBinding
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import permissions.PermissionAdapter

/**
 * Bottom sheet of the main screen that lists the permissions the app needs (notifications, exact
 * alarms, location, battery) with a button each, and a switch to stop showing it.
 */
class PermissionBottomSheet : BottomSheetDialogFragment() {

    /** The host activity keeps a reference to the sheet it shows. */
    interface Listener {
        fun setActiveDialog(dialog: PermissionBottomSheet)
    }

    private val viewModel: PermissionViewModel by activityViewModels()
    private var binding: PermissionBinding? = null

    /**
     * Pending callbacks, one per launcher; a newer request replaces one that is still unanswered.
     */
    private var onPermissionResult: ((Boolean) -> Unit)? = null
    private var onActivityResult: ((Boolean) -> Unit)? = null

    /**
     * Both launchers are registered at construction, which the result API requires before the
     * fragment is created.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            // cleared before the call: the answer may go straight on to the next request (location asks fine, then coarse)
            onPermissionResult.also { onPermissionResult = null }?.invoke(granted)
        }

    /**
     * Any result code other than RESULT_OK, including backing out, counts as false.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResult.also { onActivityResult = null }?.invoke(result.resultCode == Activity.RESULT_OK)
        }

    /**
     * A host that implements Listener learns about the sheet on every attach, including after
     * recreation.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? Listener)?.setActiveDialog(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PermissionBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // opened whole: the last card is below the collapsed sheet's edge
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // The adapter's callback value is cast to PermissionType; any other type would throw
        // ClassCastException.
        val adapter = PermissionAdapter { type -> request(type as PermissionType) }
        binding.permissionsRecyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.permissionsRecyclerView.adapter = adapter

        // The checkbox starts from the view model's stored preference and writes each change
        // straight back.
        binding.dontShowAgainCheckBox.isChecked = viewModel.isPreferenceEnabled
        binding.dontShowAgainCheckBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setPreferenceEnabled(isChecked)
        }
        binding.closeButton.setThrottleOnClickListener { dismiss() }

        // Collects only while started; result types other than PermissionItemList are ignored, so
        // the list keeps its last contents.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.resultFlow.collect { result ->
                (result as? PermissionItemList)?.let { adapter.submitList(it.items) }
            }
        }
    }

    private fun request(type: PermissionType) {
        // The first lambda runs a runtime permission request and the second starts an intent; each
        // stores its callback before launching.
        viewModel.requestPermission(
            { permission, callback ->
                onPermissionResult = callback
                permissionLauncher.launch(permission)
            },
            { intent, callback ->
                onActivityResult = callback
                activityLauncher.launch(intent)
            },
            type,
        )
    }

    override fun onDestroyView() {
        // Cleared so that the destroyed view tree is not held while the fragment lives on.
        binding = null
        super.onDestroyView()
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    /**
     * Stores the sheet in the activity's state so restore finds it again after recreation; returns
     * the bundle to hand to the activity's super call.
     */
    fun saveState(fragmentManager: FragmentManager, outState: Bundle): Bundle? {
        // Returns null and stores nothing when the sheet is not added.
        if (!isAdded) return null
        fragmentManager.putFragment(outState, STATE_KEY, this)
        return outState
    }

    companion object {
        private const val TAG = "PermissionBottomSheet"
        private const val STATE_KEY = "permission_bottom_sheet"
        private const val ARG_FROM_SETTINGS = "from_settings"

        /** Shows the sheet unless one is already added. */
        fun show(fragmentManager: FragmentManager, fromSettings: Boolean) {
            // Also skipped once state is saved, where committing the show would throw
            // IllegalStateException.
            if (fragmentManager.findFragmentByTag(TAG) != null || fragmentManager.isStateSaved) return
            // fromSettings is put into the arguments so it survives recreation; nothing in this
            // class reads it.
            PermissionBottomSheet().apply {
                arguments = Bundle().apply { putBoolean(ARG_FROM_SETTINGS, fromSettings) }
            }.show(fragmentManager, TAG)
        }

        fun restore(fragmentManager: FragmentManager, savedInstanceState: Bundle?): PermissionBottomSheet? {
            if (savedInstanceState == null) return null
            // Null when no sheet was saved or the stored fragment is of another type.
            return fragmentManager.getFragment(savedInstanceState, STATE_KEY) as? PermissionBottomSheet
        }
    }
}
