/*
 * Shows the sound settings screen, with one label per entry and a switch that chooses between a
 * single shared sound and a sound for each entry. Tapping a row opens SoundItemActivity for that
 * row's index. The switch swaps which of the two row groups is visible and saves the choice in
 * AppPreferences at once. onStart rebuilds every label each time the screen becomes visible, so
 * edits made in SoundItemActivity show on return. finish adds a slide-out exit animation.
 */
package com.beltero.android.sajde.preferences

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat

import com.beltero.android.sajde.NetworkUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.ViewIdHolder
import com.beltero.android.sajde.util.StatusBarHelper
import com.beltero.android.sajde.models.Athans
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.core.common.AppPreferences
import com.beltero.android.sajde.core.common.ButtonBinder

import javax.inject.Inject

class SoundPreferenceActivity : BasePreferenceActivity() {
    /**
     * Position matters: index i here is the index passed to the preference getters in
     * updateSoundLabels and matches rowIds at the same position, with index 6 the shared-sound
     * entry.
     */
    private val soundViewIds = intArrayOf(
        R.id.fajr, R.id.shuruq,
        R.id.dhuhr, R.id.asr,
        R.id.maghrib, R.id.isha,
        R.id.same_sound
    )
    /**
     * Same order as soundViewIds; when a row is tapped, its position becomes both the "prayerId"
     * extra and the request code.
     */
    private val rowIds = intArrayOf(
        R.id.fajr_row, R.id.shuruq_row,
        R.id.dhuhr_row, R.id.asr_row,
        R.id.maghrib_row, R.id.isha_row,
        R.id.sameSoundForAllRow
    )
    @Inject lateinit var preferences: AppPreferences
    @Inject lateinit var analytics: Analytics

    /**
     * Its checked state decides which of the two row groups below is visible.
     */
    lateinit var sameSoundForAllSwitch: SwitchCompat

    // views
    lateinit var sameSoundForAllRow: RelativeLayout
    /**
     * Holds the per-entry rows; it is visible exactly when sameSoundForAllRow is hidden, and the
     * reverse.
     */
    lateinit var differentSoundRow: LinearLayout
    /**
     * A tap anywhere on this row calls performClick on the switch, so the switch listener runs
     * just as it does for a direct tap.
     */
    lateinit var sameSoundForAllSwitchRow: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preferences_sound)
        g.h.n.u.A0(findViewById<View>(R.id.main), 0)
        supportActionBar?.hide()
        StatusBarHelper.setColor(this, R.color.preferences_status_bar, true)

        // Skipped when the layout has no back button view.
        findViewById<ImageView>(ViewIdHolder.backButton)?.let { backButton ->
            ButtonBinder.setClickListener(backButton) { finish() }
        }

        findViewById<ImageView>(ViewIdHolder.hiddenIcon)?.visibility = View.INVISIBLE

        findViewById<TextView>(ViewIdHolder.title)?.text = getString(R.string.soundLabel)
        sameSoundForAllSwitch = findViewById(R.id.sameSoundForAllSwitch)
        // Stores false the first time, before isSameSoundForAll is read below, so the first launch
        // starts with separate sounds.
        if (!preferences.hasSameSoundForAllSetting()) {
            preferences.setSameSoundForAll(false)
        }
        // Each listener captures its own i. The same index is used for the extra and the request
        // code, so a row and its result always refer to the same entry.
        for (i in rowIds.indices) {
            ButtonBinder.setClickListener(findViewById<RelativeLayout>(rowIds[i])) {
                val intent = Intent(this, SoundItemActivity::class.java)
                intent.putExtra("prayerId", i)
                val optionsCompat: ActivityOptionsCompat =
                    ActivityOptionsCompat.makeCustomAnimation(
                        this@SoundPreferenceActivity, R.anim.enter_from_right, R.anim.fade_out
                    )
                // The result is not read here; onStart refreshes the labels when this screen comes
                // back into view.
                ActivityCompat.startActivityForResult(
                    this@SoundPreferenceActivity,
                    intent,
                    i,
                    optionsCompat.toBundle()
                )
            }
        }
        val isSameSoundForAll = preferences.isSameSoundForAll()

        sameSoundForAllRow = findViewById(R.id.sameSoundForAllRow)
        sameSoundForAllRow.visibility = if (isSameSoundForAll) View.VISIBLE else View.GONE

        differentSoundRow = findViewById(R.id.differentSoundRow)
        differentSoundRow.visibility = if (isSameSoundForAll) View.GONE else View.VISIBLE

        sameSoundForAllSwitchRow = findViewById(R.id.sameSoundForAllSwitchRow)
        ButtonBinder.setClickListener(sameSoundForAllSwitchRow) { sameSoundForAllSwitch.performClick() }
        // The initial state is set before the listener is attached, so restoring it neither saves
        // back to preferences nor toggles visibility.
        sameSoundForAllSwitch.isChecked = isSameSoundForAll
        // Each toggle flips the visibility of both groups and saves the new value straight away.
        sameSoundForAllSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            sameSoundForAllRow.visibility = if (isChecked) View.VISIBLE else View.GONE
            differentSoundRow.visibility = if (isChecked) View.GONE else View.VISIBLE
            preferences.setSameSoundForAll(isChecked)
        }
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Settings: Sound")
        // Runs on every return to the screen, including coming back from SoundItemActivity, so the
        // labels reflect any edits made there.
        updateSoundLabels()
    }

    private fun updateSoundLabels() {
        for (i in soundViewIds.indices) {
            val text = findViewById<TextView>(soundViewIds[i])
            // Index 1 defaults to mode 1 (tone name) and every other index to mode 0 (daltara
            // name) when no mode is stored.
            val mode = preferences.getToneMode(i, if (i == 1) 1 else 0)
            // Looked up for every entry, whatever the mode, but used only when mode is 0.
            var daltaraName = Athans.getInstance().getDaltaraNameFromId(
                this,
                preferences.getDaltaraId(i)
            )
            // Stays "N/A" when no URI is stored, when no ringtone resolves, or when anything in
            // the block throws an Exception.
            var toneName = "N/A"
            try {
                val ringtoneUriString = preferences.getRingtoneUri(i)
                val uri =
                    if (ringtoneUriString != null) Uri.parse(ringtoneUriString) else null
                val ringtone = if (uri != null) RingtoneManager.getRingtone(this, uri) else null
                if (ringtone != null) {
                    // AssertionError is an Error, not an Exception, so the outer catch would miss
                    // it; it is caught here and shown as "Ringtone".
                    toneName = try {
                        ringtone.getTitle(this)
                    } catch (e: AssertionError) {
                        "Ringtone"
                    }
                    if (uri.toString() == "") {
                        toneName = getString(R.string.notificationsSilentRingtone)
                    }
                }
            } catch (ignored: Exception) {
            }
            // Label is "<mode name>: <name>". Mode 0 shows the daltara name, mode 1 the tone name,
            // and any other mode nothing after the colon.
            text.text = NetworkUtils.getModeName(
                this,
                mode
            ) + ": " + if (mode == 0) daltaraName else if (mode == 1) toneName else ""
        }
    }

    /**
     * overridePendingTransition is called right after super.finish so exit_to_right replaces the
     * default close transition; the back button on this screen goes through this method.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.exit_to_right)
    }
}
