/*
 * Shows the adhan list and a ringtone row for one prayer and previews sounds through the injected
 * player. List taps go to viewModel.selectItem, and the view model's Unlocked and Locked events
 * then either play the current adhan or stop it and show the paywall button. The ringtone row
 * opens the system chooser, and its result goes back to the view model. Playback is stopped on
 * pause, before the chooser opens and on Locked. Binding is null between onDestroyView and the
 * next onCreateView, so late callbacks read it as nullable.
 */
package app.prayer.ui

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.daltara.PrayerSoundViewModel
import app.paywall.PaywallContract
import app.paywall.PaywallContract.Companion.launchPaywall
import app.prayer.PrayerSoundAdapter
import app.ui.binding.PreferenceSoundItemBinding
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import player.AudioFocusPlayer
import ui.base.collectInLifecycle
import javax.inject.Inject

/**
 * Sound choice for one prayer (EXTRA_PRAYER_ID, opened from SoundSettingsFragment): the bundled
 * adhans, played on tap, or a notification ringtone. The adhan pick is saved when leaving.
 */
@AndroidEntryPoint
class PrayerSoundPickerFragment : HiltBaseFragmentN() {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var audioManager: AudioManager

    @Inject
    lateinit var remoteHelper: AudioFocusPlayer

    @Inject
    lateinit var notificationCompat: NotificationManagerCompat

    @Inject
    lateinit var preferences: Preferences

    private var binding: PreferenceSoundItemBinding? = null

    private val viewModel: PrayerSoundViewModel by viewModels()

    private val adapter = PrayerSoundAdapter { viewModel.selectItem(it) }

    private var ringtoneLauncher: ActivityResultLauncher<Intent>? = null
    private var paywallLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result launchers must be registered before the fragment starts, so both are created
        // here. A result other than RESULT_OK changes nothing.
        ringtoneLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // If no URI comes back, the stored ringtone and the Do Not Disturb check are
                // skipped, but the row is still refreshed.
                result.data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)?.let {
                    viewModel.setRingtone(it)
                    warnDoNotDisturb()
                }
                updateRingtoneRow()
            }
        }
        // The paywall's result is ignored here; the button is hidden again only by an Unlocked
        // event.
        paywallLauncher = registerForActivityResult(PaywallContract()) { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return PreferenceSoundItemBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView sets binding just before this runs, so the assertion holds. The collectors
        // below read this.binding instead, because they may run after the view is gone.
        val binding = binding!!

        binding.includedBinding.btnActionLeft.setThrottleOnClickListener { activity?.onBackPressed() }
        binding.includedBinding.btnActionRight.visibility = View.INVISIBLE
        binding.includedBinding.title.text = getString(R.string.soundLabel)

        binding.adhansRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.adhansRecyclerView.adapter = adapter

        // The row is shown only when getCursorRingtoneCount is above zero.
        binding.ringtoneRow.isVisible = viewModel.getCursorRingtoneCount() > 0
        binding.ringtoneRow.setThrottleOnClickListener {
            remoteHelper.stop()
            ringtoneLauncher?.launch(viewModel.createRingtoneChooserIntent())
        }
        // It starts hidden; only a Locked event shows it.
        binding.unlockButton.isVisible = false
        binding.unlockButton.setThrottleOnClickListener {
            paywallLauncher?.launchPaywall(requireActivity())
        }
        updateRingtoneRow()

        // Both collections are tied to viewLifecycleOwner, so they stop with the view, before
        // binding is cleared.
        viewModel.uiState.collectInLifecycle(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.eventFlow.collectInLifecycle(viewLifecycleOwner) { event ->
            when (event) {
                PrayerSoundViewModel.Event.Unlocked -> {
                    this.binding?.unlockButton?.isVisible = false
                    playSelection()
                }
                PrayerSoundViewModel.Event.Locked -> {
                    remoteHelper.stop()
                    this.binding?.unlockButton?.isVisible = true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(requireActivity(), "Settings: Sound picker")
    }

    override fun onPause() {
        super.onPause()
        // A preview never keeps playing once the screen is no longer in front.
        remoteHelper.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        // Leaving the picker keeps the last playable adhan the user tapped.
        viewModel.saveSelection()
        super.onDestroy()
    }

    private fun playSelection() {
        // Without a current adhan nothing plays.
        val adhan = viewModel.getCurrentAdhan() ?: return
        remoteHelper.playUri(adhan.toResourceUri(requireContext()), 0)
    }

    private fun updateRingtoneRow() {
        val binding = binding ?: return
        // Only sound type 1 counts as a ringtone choice; any other value hides the check mark and
        // clears the title.
        val isRingtone = viewModel.getSoundType() == 1
        binding.notificationsToneCheck.isVisible = isRingtone
        binding.ringtoneText.text = if (isRingtone) viewModel.getRingtone().title else ""
    }

    private fun warnDoNotDisturb() {
        val filter = notificationCompat.currentInterruptionFilter
        // The toast shows only for the NONE and PRIORITY filters; ALL, ALARMS and unknown filters
        // give no warning.
        if (filter == NotificationManager.INTERRUPTION_FILTER_NONE || filter == NotificationManager.INTERRUPTION_FILTER_PRIORITY) {
            Toast.makeText(requireContext(), R.string.do_not_disturb_mode_turned_on, Toast.LENGTH_SHORT).show()
        }
    }
}
