/*
 * Shows the reader's bookmarks as a list and passes taps and long presses to the hosting activity.
 * The view binding lives from onCreateView to onDestroyView, and onViewCreated builds the list and
 * adapter before it starts observing. On every non-null emission, observeItems rebuilds the rows
 * from the bookmarks and their matching translation surahs. The empty-data helper reports back to
 * this fragment, so the empty-state colors are refreshed when the list becomes empty. In mode 0 a
 * tap opens a bookmark through the host; otherwise it goes to the host's action-mode callback,
 * which also receives long presses.
 */
package app.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltero.android.sajde.quran2.ui.QuranReadingViewModel
import app.ui.binding.QuranBookmarksBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.EmptyViewHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import host.QuranHost
import app.drawer.BookmarkItem

class ListScreenFragment : Fragment(), EmptyViewHelper.OnEmptyViewListener,
    FlexibleAdapter.OnItemClickListener, FlexibleAdapter.OnItemLongClickListener {

    private var _binding: QuranBookmarksBinding? = null
    /**
     * Throws if read outside the view's lifetime, that is, before onCreateView or after
     * onDestroyView.
     */
    private val binding: QuranBookmarksBinding get() = _binding!!

    /**
     * Activity-scoped, so the theme and bookmark data are shared with the other fragments of the
     * same activity.
     */
    private val viewModel by activityViewModels<QuranReadingViewModel>()

    private var adapter: FlexibleAdapter<AbstractFlexibleItem<*>>? = null

    // Applies the theme colors to the empty-state views.
    private fun applyColors() {
        binding.noBookmarksTextView.setTextColor(
            ContextCompat.getColor(requireContext(), viewModel.getReadingTheme().noItemsColor)
        )
        binding.noIconImageView.background =
            ContextCompat.getDrawable(requireContext(), viewModel.getReadingTheme().noBookmarksIcon)
    }

    /**
     * Each non-null emission clears the adapter and adds one BookmarkItem per bookmark; a null
     * emission changes nothing. The observer is tied to the view lifecycle, so it stops before the
     * binding is cleared.
     */
    private fun observeItems() {
        viewModel.surahsAndBookmarksLive.observe(viewLifecycleOwner) { translationSurahsAndBookmarks ->
            if (translationSurahsAndBookmarks != null) {
                applyColors()
                adapter?.clear()
                val items: MutableList<AbstractFlexibleItem<*>> = ArrayList()
                val bookmarks = translationSurahsAndBookmarks.bookmarks
                val translationSurahs = translationSurahsAndBookmarks.translationSurahs
                for (bookmark in bookmarks) {
                    // suraAyah.page is compared with surahBase.surahId; if no translation surah
                    // matches, the item receives null.
                    val suraId = bookmark.suraAyah.page
                    val item = BookmarkItem(
                        bookmark,
                        translationSurahs.firstOrNull { it.surahBase.surahId == suraId }
                    ) { viewModel.getReadingTheme() }
                    items.add(item)
                }
                // One batch insert at position 0 of the emptied adapter keeps the rows in the
                // bookmarks' order.
                adapter?.addItems(0, items)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = QuranBookmarksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy while the fragment instance stays
        // alive.
        _binding = null
    }

    /**
     * No filter is used, so there is nothing to update.
     */
    override fun onUpdateEmptyFilterView(size: Int) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 0 when the view has no root window insets yet.
        val navBarHeight =
            ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom
                ?: 0
        // Only the bottom padding changes: it becomes the system-bar inset, so the last bookmark
        // is not hidden behind the navigation bar.
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft + 0,
            binding.recyclerView.paddingTop + 0,
            binding.recyclerView.paddingRight + 0,
            navBarHeight
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.setHasFixedSize(false)

        adapter = FlexibleAdapter(emptyList<AbstractFlexibleItem<*>>(), this, true)
        binding.recyclerView.adapter = adapter

        adapter
            ?.setAnimationOnForwardScrolling(false)
            ?.setAnimationOnReverseScrolling(false)
            ?.setOnlyEntryAnimation(false)
            ?.setAnimationEntryStep(true)
        // onItemClick checks for mode 0 to decide whether a tap opens a bookmark directly.
        adapter?.addListener(this)
            ?.setMode(0)

        // Passing this as the listener routes empty-state changes to onUpdateEmptyDataView. The
        // null stands for the filter empty view, which is not used.
        EmptyViewHelper.create(
            adapter,
            binding.quranDrawerBookmarkListEmpty,
            null,
            this
        )

        // Runs only after the adapter exists, because LiveData may deliver its current value at
        // once, and adapter?. would skip that first update if the adapter were still null.
        observeItems()
    }

    override fun onItemClick(view: View, position: Int): Boolean {
        // Unless the adapter exists and its mode is 0, a tap goes to the host's action-mode
        // callback, if there is one, and its result is returned.
        if (adapter == null || adapter!!.mode != 0) {
            val quranScreenInfo = activity as? QuranHost
            if (quranScreenInfo != null) {
                val actionModeCallback = quranScreenInfo.getActionModeCallback()
                if (actionModeCallback != null) {
                    return actionModeCallback.onClick(position)
                }
            }
        }
        // An out-of-range position, or a row that is not a BookmarkItem, gives null, so no
        // bookmark is selected.
        val item = adapter?.currentItems?.getOrNull(position) as? BookmarkItem
        val bookmark = item?.bookmark
        if (bookmark != null) {
            val quranScreenInfo = activity as? QuranHost
            quranScreenInfo?.onBookmarkSelected(bookmark)
        }
        // Reached in mode 0 or when no callback handled the tap; the result is false in either
        // case.
        return false
    }

    override fun onItemLongClick(position: Int) {
        val quranScreenInfo = activity as? QuranHost
        // Registers this list's adapter with the host before the long press goes to the
        // action-mode callback, together with the activity or null when it is not an
        // AppCompatActivity.
        quranScreenInfo?.setFlexibleAdapter(adapter!!)
        val actionMode = (activity as? QuranHost)?.getActionModeCallback()
        actionMode?.onLongClick(activity as? AppCompatActivity, position)
    }

    // Re-applies the colors once the list has become empty.
    override fun onUpdateEmptyDataView(size: Int) {
        if (size == 0) applyColors()
    }

    companion object {
        fun newInstance(): ListScreenFragment {
            return ListScreenFragment()
        }
    }
}
