/*
 * Shows the reader's notes as a list that the user can open or select. Each emission of the view
 * model's notes LiveData clears the adapter and rebuilds one NoteItem per note, paired with its
 * matching surah. Taps and long presses reach the host activity only when it implements NotesHost.
 * While the adapter is outside mode 0, the host's action-mode helper takes clicks. Theme colours
 * and icons come from the view model and are reapplied on each rebuild and when the list becomes
 * empty.
 */
package app.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.quran2.ui.QuranReadingViewModel
import app.ui.binding.NotesFragmentBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import host.NotesHost
import app.drawer.NoteItem
import app.quran.model.TranslationSurahsAndNotes
import eu.davidea.flexibleadapter.helpers.EmptyViewHelper

class AyahListFragment :
    Fragment(),
    EmptyViewHelper.OnEmptyViewListener,
    FlexibleAdapter.OnItemClickListener,
    FlexibleAdapter.OnItemLongClickListener
{
    // Set only between onCreateView and onDestroyView; requireBinding throws outside that window.
    private var binding: NotesFragmentBinding? = null
    private val requireBinding: NotesFragmentBinding get() = binding!!
    private val viewModelDelegate: QuranReadingViewModel by activityViewModels()
    private val viewModel: QuranReadingViewModel get() = viewModelDelegate

    private var adapter: FlexibleAdapter<AbstractFlexibleItem<*>>? = null

    private fun applyTheme() {
        requireBinding.noNotesTextView.setTextColor(ContextCompat.getColor(requireContext(), viewModel.getReadingTheme().noItemsColor))

        requireBinding.noIconImageView.background =
            ContextCompat.getDrawable(requireContext(), viewModel.getReadingTheme().noNotesIcon)
    }

    // Called by the EmptyViewHelper; a value of 0 means the list is empty, so the empty-state text
    // and icon are tinted for the current theme.
    override fun onUpdateEmptyDataView(newState: Int) {
        if (newState == 0) {
            applyTheme()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NotesFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment, which outlives its view, from holding the
        // destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the list bottom by the system-bar inset so the last rows stay reachable; when
        // insets are not yet available the padding becomes 0.
        val bottomInset = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0
        with(requireBinding.recyclerView) { setPadding(paddingLeft, paddingTop, paddingRight, bottomInset) }

        requireBinding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        requireBinding.recyclerView.setHasFixedSize(false)
        requireBinding.recyclerView
            .addOnItemTouchListener(
                object : RecyclerView.SimpleOnItemTouchListener() {
                    // Every intercepted touch is also fed to the host's gesture detector, but the
                    // default result is returned, so the list still scrolls and takes clicks
                    // itself.
                    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                        (activity as? NotesHost)
                            ?.gestureDetector
                            ?.onTouchEvent(e)
                        return super.onInterceptTouchEvent(rv, e)
                    }
                }
            )

        adapter = FlexibleAdapter(emptyList(), this, true)
        requireBinding.recyclerView.adapter = adapter
        adapter?.setAnimationOnForwardScrolling(false)
            ?.setAnimationOnReverseScrolling(false)?.setOnlyEntryAnimation(false)
            ?.setAnimationEntryStep(true)
        // Registers this fragment for clicks and long clicks; mode 0 is the state that onItemClick
        // treats as plain browsing.
        adapter?.addListener(this)
            ?.setMode(0)
        EmptyViewHelper.create(adapter, requireBinding.emptyView)

        with(viewModel.surahsAndNotesLive) {
            observe(
                viewLifecycleOwner,
                ObserverWrapper {
                    // Observed with viewLifecycleOwner so updates stop once the view is destroyed;
                    // a null emission leaves the current list untouched.
                    if (it == null) return@ObserverWrapper

                    // A value of any other type throws ClassCastException here.
                    it as TranslationSurahsAndNotes
                    adapter?.clear()
                    applyTheme()
                    // Each item holds a copy of its note. Its surah is the one whose
                    // number equals note.suraAyah.page, or null when none matches.
                    adapter?.addItems(
                        0,
                        it.notes.map { note ->
                            NoteItem(
                                note.copy(text = note.text),
                                it.translationSurahs.find { surah -> surah.surahBase.surahId == note.suraAyah.page },
                                { viewModel.getReadingTheme() }
                            )
                        }
                    )
                }
            )
        }
    }

    override fun onUpdateEmptyFilterView(position: Int) {
    }

    override fun onItemClick(view: View?, position: Int): Boolean {
        val adapter = this.adapter
        // Outside mode 0, a click goes to the host's action-mode helper when one exists, and the
        // helper's result is returned; with no helper the click falls through and opens the note.
        if (adapter == null || adapter.mode != 0) {
            if ((activity as? NotesHost)?.actionModeHelper != null) {
                return (activity as? NotesHost)
                    ?.actionModeHelper
                    ?.onClick(position)
                    ?: false
            }
        }
        (adapter
            ?.currentItems
            ?.getOrNull(position) as? NoteItem)
            ?.note
            ?.let { note ->
                (activity as? NotesHost)
                    ?.openNote(note)
            }
        // false is returned after opening, and also when the row is not a NoteItem or the host is
        // not a NotesHost.
        return false
    }

    // The host receives this adapter as its selection adapter before the long press reaches the
    // action-mode helper, so the selection acts on this list; the adapter must already exist or
    // the !! throws.
    override fun onItemLongClick(position: Int) {
        (activity as? NotesHost)
            ?.setSelectionAdapter(adapter!!)
        (activity as? NotesHost)?.actionModeHelper
            ?.onLongClick(activity as? AppCompatActivity, position)
    }

    companion object {
        fun newInstance() = AyahListFragment()
    }
}
