/*
 * Builds the reader's juz index: 30 juz headers, each followed by 8 quarter entries giving the
 * surah, ayah and page where that quarter starts. The list is rebuilt from scratch each time the
 * view model's reading-surahs LiveData emits. The header indexes are handed to the adapter as
 * section positions. Taps on a juz or a quarter are forwarded to the host activity, but only when
 * it is a ReaderHostActivity, and the host does the navigation.
 */
package app.reader

import app.ui.adapter.NumberedSectionAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.quran2.ui.QuranReadingViewModel
import app.ui.binding.JuzFragmentBinding
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import host.ReaderHostActivity
import app.drawer.HizbItem
import app.drawer.JuzHeaderItem
import app.quran.model.Juz
import app.quran.model.TranslationSurahsAndJuzs
import app.index.Position
import eu.davidea.flexibleadapter.common.TopSnappedSmoothScroller

class JuzListFragment : Fragment(),
    NumberedSectionAdapter.ItemClickListener
{
    private var binding: JuzFragmentBinding? = null
    private val requireBinding: JuzFragmentBinding get() = binding!!
    private val viewModelDelegate: QuranReadingViewModel by activityViewModels()
    private val viewModel: QuranReadingViewModel get() = viewModelDelegate

    // Readable from outside but assigned only in onViewCreated, so it is null until the view
    // exists.
    var adapter: NumberedSectionAdapter? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = JuzFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onJuzClick(juz: Juz) {
        juz ?: return
        (activity as? ReaderHostActivity)
            ?.onJuzClick(juz)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bottomInset = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0
        with(requireBinding.recyclerView) { setPadding(paddingLeft, paddingTop, paddingRight, bottomInset) }

        requireBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        requireBinding.recyclerView.setHasFixedSize(true)

        adapter = NumberedSectionAdapter(emptyList<Any>(), this, true)
        requireBinding.recyclerView.adapter = adapter

        // Assigns a class-wide scroll speed, so it affects every TopSnappedSmoothScroller, not
        // only this list.
        TopSnappedSmoothScroller.MILLISECONDS_PER_INCH = 3.0f
        adapter?.setAnimationOnForwardScrolling(false)
            ?.setAnimationOnReverseScrolling(false)?.setOnlyEntryAnimation(false)
            ?.setAnimationEntryStep(true)

        observeItems()
    }

    // Forwards the quarter's starting position to the host; nothing happens when the activity is
    // not a ReaderHostActivity.
    override fun onPositionClick(jumpPosition: Position) {
        val suraAyah = jumpPosition ?: return
        (activity as? ReaderHostActivity)
            ?.onAyahClick(suraAyah)
    }

    private fun observeItems() = viewModel.readingSurahsLive
        .observe(
            viewLifecycleOwner,
            ObserverWrapper {
                // A null emission keeps the current list; any value that is not
                // TranslationSurahsAndJuzs throws at the cast below.
                if (it == null) return@ObserverWrapper

                it as TranslationSurahsAndJuzs

                // The fast-scroll index bar colour is taken from the current theme on every
                // emission.
                requireBinding.recyclerView.setIndexBarColor(viewModel.getReadingTheme().surahsFastScrollColor)

                adapter?.clear()

                val sectionPositions: MutableList<Int> = mutableListOf()
                val sectionItems: MutableList<AbstractFlexibleItem<*>> = mutableListOf()

                // Counts items added so far, so each header's stored position is its index in the
                // flat list: juz 0 at 0, juz 1 at 9, juz 29 at 261.
                var sectionPositionChange = 0
                // Walks quarterStarts as one flat table across all juz; by the end it has read
                // entries 0 to 239.
                var juzNoteIndex = 0

                // Each of the 30 juz gets a header item followed by its 8 quarter items
                for (juz in 0..29) {
                    sectionItems.add(
                        JuzHeaderItem(
                            it.juzs[juz],
                            { viewModel.getReadingTheme() }
                        )
                    )

                    sectionPositions.add(juz, sectionPositionChange)
                    sectionPositionChange++

                    for (j in 1..8) {
                        // The first value is used as a 1-based surah index and the second as the
                        // ayah; for example [2, 26] takes its title from translationSurahs[1].
                        val juzNote = viewModel.quranInfo.quarterStarts[juzNoteIndex]
                        juzNoteIndex++

                        val ayah = Position(juzNote[0], juzNote[1])

                        val surahName: String =
                            AppUtils.toArabicDigits(ayah.page.toString(), false) + ". " + it.translationSurahs[ayah.page - 1].title
                        val ayahNumber = getString(R.string.quran_ayah_n, AppUtils.toArabicDigits(ayah.offset.toString(), false))

                        val unicode = ","
                        val page = getString(
                            R.string.quran_page_n,
                            AppUtils.toArabicDigits(viewModel.quranInfo.findPageForAyah(ayah.page, ayah.offset).toString(), false)
                        )

                        // hizbNumber is read after the increment, so quarters are numbered 1 to
                        // 240 rather than from 0.
                        sectionItems.add(
                            HizbItem(
                                hizbNumber = juzNoteIndex,
                                suraAyah = ayah,
                                title = surahName,
                                description = "$ayahNumber${AppUtils.localizeComma(unicode)} $page",
                                color = { viewModel.getReadingTheme() }
                            )
                        )
                        sectionPositionChange++
                    }
                }

                adapter?.addItems(0, sectionItems as List<eu.davidea.flexibleadapter.items.IFlexible<*>>)
                // The list now holds 270 items, 30 headers plus 240 quarters, and these positions
                // are the header indexes within it.
                adapter?.setSectionPositions(ArrayList(sectionPositions))
            }
        )

    companion object {
        fun newInstance(): JuzListFragment = JuzListFragment()
    }
}
