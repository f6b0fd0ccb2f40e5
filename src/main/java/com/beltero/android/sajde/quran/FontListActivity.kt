/*
 * Lists the Quran reading fonts and returns the user's pick to the caller. FontListViewModel's
 * state flow decides which views are visible and fills FontAdapter when data arrives. Tapping a
 * row looks its id up in the view model; if found, it logs an analytics event, stores the id in
 * Preferences and finishes with RESULT_OK and an "item_id" extra. The left action button finishes
 * with RESULT_CANCELED instead.
 */
package com.beltero.android.sajde.quran

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.quran.Font
import javax.inject.Inject
import ui.base.collectInLifecycle
import app.notify.EventNames
import app.notify.Events
import app.ui.binding.QuranListSettingsBinding
import app.ui.state.FontListViewModel
import app.ui.state.ListResult
import fontpicker.FontAdapter

class FontListActivity : BaseFontListActivity() {

    @Inject lateinit var preferences: Preferences
    @Inject lateinit var analytics: Analytics

    private lateinit var binding: QuranListSettingsBinding

    private val viewModel: FontListViewModel by viewModels()

    /**
     * The callback receives a font id. An id the view model cannot resolve is ignored, and the
     * screen stays open. Stable ids let the RecyclerView keep rows matched across list updates.
     */
    private val adapter = FontAdapter {
        val item = viewModel.findFontById(it)
        if (item != null) applyFont(item)
    }.apply {
        setHasStableIds(true)
    }

    private fun applyFont(item: Font) {
        analytics.logEvent(
            Events.FONT_SELECTED.key,
            Bundle().apply {
                putString(EventNames.FONT_NAME.key, item.name)
            }
        )
        // The id is stored before finishing, so the choice persists even if the caller ignores the
        // returned result.
        preferences.setQuranReadingFontId(item.id)
        val returnIntent = Intent().apply { putExtra("item_id", item.id) }
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    private fun cancelSelection() {
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    override fun finish() {
        super.finish()
        // This applies after super.finish, so the shared exit animation replaces the default one
        // on both the selection path and the cancel path.
        overridePendingTransition(0, AppUtils.getExitAnimation())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuranListSettingsBinding.inflate(layoutInflater).apply {
            setContentView(root)
            list.run {
                itemAnimator = DefaultItemAnimator()
                includeBinding.btnActionLeft.setThrottleOnClickListener {
                    cancelSelection()
                }
                // The right button has no role on this screen; INVISIBLE, unlike GONE, still
                // reserves its space in the layout.
                includeBinding.btnActionRight.visibility = View.INVISIBLE
                includeBinding.bottomText.text = getString(R.string.quran_fonts)
                layoutManager = LinearLayoutManager(
                    this@FontListActivity, LinearLayoutManager.VERTICAL, false
                )
                adapter = this@FontListActivity.adapter
            }
        }
        // Collection runs only while the activity is at least STARTED. Loading and Data
        // swap which of list and errorLl is shown, and Empty leaves both as they are.
        viewModel.state.collectInLifecycle(this@FontListActivity, Lifecycle.State.STARTED) {
            when (it) {
                is ListResult.Data -> {
                    binding.run {
                        errorLl.visibility = View.GONE
                        list.visibility = View.VISIBLE
                    }
                    adapter.run {
                        submitList(it.items)
                    }
                }
                is ListResult.Loading -> {
                    binding.run {
                        list.visibility = View.GONE
                        errorLl.visibility = View.VISIBLE
                    }
                }
                is ListResult.Empty -> {}
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so returning to this screen from another activity tracks it
        // again.
        analytics.trackScreen(
            this,
            "Quran Settings: Font"
        )
    }

    companion object
}
