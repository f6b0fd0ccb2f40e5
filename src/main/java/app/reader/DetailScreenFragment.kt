/*
 * Shows the reader's saved favorites as a list and passes taps and long presses to the hosting
 * activity. The view binding exists only between onCreateView and onDestroyView. The list, its
 * adapter and the LiveData observer are all set up in onViewCreated. Each non-null emission from
 * the shared view model rebuilds the rows from the favorites and their matching translation
 * surahs, and gives the empty-state views the current reading theme's colors. A tap opens a
 * favorite through the host when the adapter is in mode 0; otherwise it goes to the host's
 * action-mode callback when one exists, as does every long press.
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
import app.ui.binding.QuranFavoritesBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.EmptyViewHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import host.QuranHost
import app.drawer.FavoriteItem

class DetailScreenFragment : Fragment(), EmptyViewHelper.OnEmptyViewListener, FlexibleAdapter.OnItemClickListener, FlexibleAdapter.OnItemLongClickListener {

    /**
     * Backing field for the binding; it is null before onCreateView and after onDestroyView.
     */
    private var _binding: QuranFavoritesBinding? = null
    /**
     * Throws if read while no view exists, so it may only be used between onCreateView and
     * onDestroyView.
     */
    private val binding: QuranFavoritesBinding get() = _binding!!

    /**
     * Scoped to the activity, so every fragment of that activity shares the same theme and data.
     */
    private val viewModel by activityViewModels<QuranReadingViewModel>()

    /**
     * Null until onViewCreated, and replaced each time the view is recreated.
     */
    private var adapter: FlexibleAdapter<AbstractFlexibleItem<*>>? = null

    // Applies the theme colors to the empty-state views.
    private fun applyColors() {
        binding.noFavoritesTextView.setTextColor(
            ContextCompat.getColor(requireContext(), viewModel.getReadingTheme().noItemsColor)
        )
        binding.noIconImageView.background =
            ContextCompat.getDrawable(requireContext(), viewModel.getReadingTheme().noFavoritesIcon)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = QuranFavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // itself stays alive.
        _binding = null
    }

    /**
     * Filtering is not used here, so this callback does nothing.
     */
    override fun onUpdateEmptyFilterView(size: Int) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bottom system-bar inset; if the view has no root insets yet, 0 is used.
        val navBarHeight =
            ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom
                ?: 0
        // Keeps the existing left, top and right padding and replaces the bottom padding with the
        // inset, so the last row can scroll above the navigation bar.
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft + 0,
            binding.recyclerView.paddingTop + 0,
            binding.recyclerView.paddingRight + 0,
            navBarHeight
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.setHasFixedSize(false)

        // Forwards touch events on the list to the host's gesture detector
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                (activity as? QuranHost)?.gestureDetector?.onTouchEvent(e)
                // Returning the default result means the list does not intercept the event; the
                // gesture detector only observes it.
                return super.onInterceptTouchEvent(rv, e)
            }
        })

        // Starts with no items; the observer below adds the rows.
        adapter = FlexibleAdapter<AbstractFlexibleItem<*>>(
            emptyList(),
            this,
            true
        )
        binding.recyclerView.adapter = adapter

        adapter
            ?.setAnimationOnForwardScrolling(false)
            ?.setAnimationOnReverseScrolling(false)
            ?.setOnlyEntryAnimation(false)
            ?.setAnimationEntryStep(true)
        // Mode 0 is the value onItemClick tests to choose between opening a favorite and
        // forwarding the tap to the action-mode callback.
        adapter?.addListener(this)
            ?.setMode(0)

        EmptyViewHelper.create(
            adapter,
            binding.quranDrawerFavoritesListEmpty
        )

        // Tying the observer to the view lifecycle stops updates once the view is destroyed, so
        // the observer never reads the cleared binding.
        viewModel.surahsAndFavoritesLive.observe(viewLifecycleOwner) { translationSurahAndFavorite ->
            if (translationSurahAndFavorite != null) {
                // Each non-null emission replaces the whole list; a null emission leaves the
                // previous rows in place.
                adapter?.clear()
                applyColors()
                val items: MutableList<AbstractFlexibleItem<*>> = ArrayList()
                val favorites = translationSurahAndFavorite.favorites
                val translationSurahs = translationSurahAndFavorite.translationSurahs
                for (favorite in favorites) {
                    val fav = favorite.copy(arabicText = favorite.arabicText)
                    // The favorite's suraAyah.page is matched against surahBase.surahId; with no
                    // match, the item gets null as its translation surah.
                    val suraId = favorite.suraAyah.page
                    // The theme is passed as a lambda, so the item reads the view model's theme
                    // whenever it calls the lambda instead of keeping a value captured here.
                    val item = FavoriteItem(
                        fav,
                        translationSurahs.firstOrNull { it.surahBase.surahId == suraId }
                    ) { viewModel.getReadingTheme() }
                    items.add(item)
                }
                // The rows are inserted in one batch at position 0 of the just-cleared adapter, so
                // they keep the favorites' order.
                adapter?.addItems(0, items)
            }
        }
    }

    override fun onItemClick(view: View, position: Int): Boolean {
        // Unless the adapter exists and its mode is 0, a tap goes to the host's action-mode
        // callback, if there is one, and its result is returned.
        if (adapter == null || adapter!!.mode != 0) {
            val qsi = activity as? QuranHost
            if (qsi != null) {
                val actionModeCallback = qsi.getActionModeCallback()
                if (actionModeCallback != null) {
                    return actionModeCallback.onClick(position)
                }
            }
        }
        // A position outside the current items, or a row that is not a FavoriteItem, gives null,
        // and nothing is selected.
        val item = adapter?.currentItems?.getOrNull(position) as? FavoriteItem
        val fav = item?.favorite
        if (fav != null) {
            val qsi = activity as? QuranHost
            qsi?.onFavoriteSelected(fav)
        }
        // Reached in mode 0, or when no callback took the tap; false is returned whether or not a
        // favorite was opened.
        return false
    }

    override fun onItemLongClick(position: Int) {
        val qsi = activity as? QuranHost
        // Gives the host this list's adapter. Then it forwards the long press, with the activity
        // (or null if that is not an AppCompatActivity), to the host's action-mode callback.
        qsi?.setFlexibleAdapter(adapter!!)
        val am = (activity as? QuranHost)?.getActionModeCallback()
        am?.onLongClick(activity as? AppCompatActivity, position)
    }

    // Re-applies the colors once the list has become empty.
    override fun onUpdateEmptyDataView(size: Int) {
        if (size == 0) applyColors()
    }

    companion object {
        /**
         * Takes no arguments; all data comes from the shared view model.
         */
        fun newInstance(): DetailScreenFragment {
            return DetailScreenFragment()
        }
    }
}
