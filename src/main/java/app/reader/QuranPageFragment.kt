/*
 * Shows a fast-scroll list of juz headers and surahs, built from the view model's reading data and
 * kept in step with the current page. Once the view exists, the fragment makes an empty
 * PositionIndexAdapter and then observes two LiveData streams. Each reading-data update rebuilds
 * every item, records each surah's adapter position and each juz section's start, then reselects
 * the current page. Item clicks and page selections go to the host activity, which also gets every
 * touch on the list through its gesture detector.
 */
package app.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawer.SurahHeaderItem
import app.drawer.SurahListItem
import app.quran.model.Juz
import app.quran.model.TranslationSurahsAndJuzs
import app.ui.adapter.PositionIndexAdapter
import app.ui.binding.SurahsBinding
import com.beltero.android.sajde.quran2.ui.QuranReadingViewModel
import eu.davidea.flexibleadapter.items.IFlexible
import host.ReaderHostActivity

/**
 * Reports juz clicks and page selections to the host activity, and does nothing if the activity is
 * some other type.
 */
class QuranPageFragment : Fragment(), PositionIndexAdapter.PositionListener {
    private val viewModel by activityViewModels<QuranReadingViewModel>()
    private var adapter: PositionIndexAdapter? = null
    private var savedState: Bundle? = null
    private var _binding: SurahsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. It throws if it is read outside that
     * window.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SurahsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onJuzClick(juz: Juz) {
        (activity as? ReaderHostActivity)?.onJuzClicked(juz)
    }

    override fun onPageSelected(page: Int) {
        (activity as? ReaderHostActivity)?.onPageSelected(page)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedState = savedInstanceState
        // If the view is not attached yet, there are no root insets and the bottom padding falls
        // back to 0.
        val insets = ViewCompat.getRootWindowInsets(view)
        val bottomInset = insets?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0
        binding.recyclerView.run {
            setPadding(paddingLeft, paddingTop, paddingRight, bottomInset)
        }
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@QuranPageFragment.context)
            setHasFixedSize(true)
        }
        // The adapter starts empty. Items only arrive when readingSurahsLive delivers data in
        // onBookmarksUpdate.
        adapter = PositionIndexAdapter(emptyList<Any>(), this, true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnItemTouchListener(
                object : RecyclerView.SimpleOnItemTouchListener() {
                    // Every event is passed to the host's gesture detector without being consumed,
                    // because the super result is returned. This lets the list keep scrolling
                    // normally.
                    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                        val activity = activity as? ReaderHostActivity
                        activity?.gestureDetector?.onTouchEvent(e)
                        return super.onInterceptTouchEvent(rv, e)
                    }
                }
        )
        adapter?.setStickyHeaders(false)?.setHeadersShown(false)?.setDisplayHeadersAtStartUp(false)
        observeData()
    }

    private fun observeData() {
        viewModel.readingSurahsLive.observe(viewLifecycleOwner, ::onBookmarksUpdate)
        // Null pages are ignored. A page that arrives before any items are built is reselected
        // again at the end of onBookmarksUpdate.
        viewModel.currentAyahLive.observe(viewLifecycleOwner) { page ->
            if (page != null) scrollToPage(page)
        }
    }

    private fun onBookmarksUpdate(result: TranslationSurahsAndJuzs?) {
        if (result == null) return
        binding.recyclerView.setIndexBarColor(viewModel.getReadingTheme().surahsFastScrollColor)
        adapter?.clear()
        val hasSurah = BooleanArray(MAX_SURAH).apply { fill(false, 0, MAX_SURAH - 1) }
        val hasJuz = BooleanArray(MAX_JUZ).apply { fill(false, 0, MAX_JUZ - 1) }
        val sectionPositions = arrayListOf<Int>()
        val allItems = mutableListOf<IFlexible<*>>()
        var currentPosition = -1
        // Each surah is listed once, under the first juz whose range reaches it. A juz header goes
        // before that juz's first newly listed surah. Example: if juz 1 and juz 2 both start
        // inside surah 2, juz 1 adds no surah, and its header is appended after surah 2.
        for (juzNumber in 0 until MAX_JUZ) {
            var isJuzHeaderAdded = false
            val varHeader = SurahHeaderItem(result.juzs[juzNumber]) { viewModel.getReadingTheme() }
            val startSurahNum = result.juzs[juzNumber].surahBase.surahId
            val endSurahNum =
                if (juzNumber + 1 < MAX_JUZ) {
                    val nextJuzNum = juzNumber + 1
                    result.juzs[nextJuzNum].let { nextJuz ->
                        val baseNum = nextJuz.surahBase.surahId
                        // A next juz that begins at ayah 1 or lower starts a whole surah. That
                        // surah is left out of this juz's range.
                        if (nextJuz.ayat <= 1) baseNum - 1 else baseNum
                    }
                } else MAX_SURAH
            for (sNumber in startSurahNum..endSurahNum) {
                if (!hasSurah[sNumber - 1]) {
                    if (!hasJuz[juzNumber]) {
                        // Juzs are handled in order and each one adds exactly one entry, so
                        // inserting at index juzNumber always appends.
                        sectionPositions.add(juzNumber, ++currentPosition)
                        allItems.add(varHeader)
                        hasJuz[juzNumber] = true
                        isJuzHeaderAdded = true
                    }
                    ++currentPosition
                    val suraBase = result.translationSurahs[sNumber - 1]
                    allItems.add(SurahListItem(suraBase) { viewModel.getReadingTheme() })
                    // Maps the surah number to the adapter position it is about to occupy,
                    // counting from 0.
                    adapter?.getPositionMap()?.put(sNumber, currentPosition) // store position
                    hasSurah[sNumber - 1] = true
                }
            }
            // we have not add juz item if we do not walk deeper. We already add it, if we add
            // surah
            if (!isJuzHeaderAdded) {
                sectionPositions.add(juzNumber, ++currentPosition)
                hasJuz[juzNumber] = true
                allItems.add(varHeader)
            }
        }
        adapter?.addItems(0, allItems)
        adapter?.setSectionPositions(sectionPositions)
        // The list was just rebuilt, so the current page is applied again to restore the
        // selection.
        viewModel.currentAyahLive.value?.let {
            scrollToPage(it)
        }
    }

    private fun scrollToPage(page: Int) {
        // The flag is false only for the first selection after the view was recreated with saved
        // state. After that it is cleared.
        adapter?.selectPosition(page, savedState == null)
        savedState = null
    }

    companion object {
        private const val MAX_SURAH = 114
        private const val MAX_JUZ = 30

        fun create(): QuranPageFragment {
            return QuranPageFragment()
        }
    }
}
