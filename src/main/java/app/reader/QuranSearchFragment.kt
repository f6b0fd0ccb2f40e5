/*
 * Drives the search panel of the Quran reader. It watches the host activity's query field with a
 * debounce and turns each query into rows of a sectioned adapter that loads more rows as the user
 * scrolls. performSearch picks a path by the query's shape: blank input shows popular surahs and
 * recent searches, a plain number looks up a juz, page and surah, a surah-and-ayah pair looks up
 * one ayah, and three or more characters start a paged text search in runSearch that onLoadMore
 * continues. Background lookups post back to the main thread and drop their result once
 * searchGeneration has moved on. Result and recent clicks are passed to the SearchHost activity
 * and recorded as recent searches, which onRecentSearchClick replays.
 */
package app.reader

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding4.widget.textChanges
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.quran.BookEntity
import com.beltero.android.sajde.models.quran.RecentSearchEntity
import com.beltero.android.sajde.models.quran.TextEntity
import com.beltero.android.sajde.quran2.ui.QuranReadingViewModel
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.ViewState
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.ArrayList
import java.util.Comparator
import java.util.concurrent.TimeUnit
import app.mapper.TextMapper
import app.quran.model.Juz
import app.quran.model.Surah
import app.quran.menu.QuranData
import app.quran.search.AyahSearchItem
import app.quran.search.HeaderSearchItem
import app.quran.search.JuzSearchItem
import app.quran.search.PageSearchItem
import app.quran.search.PopularSearchItem
import app.quran.search.ProgressSearchItem
import app.quran.search.RecentSearchItem
import app.quran.search.SurahSearchItem
import app.quran.search.TranslationSearchItem
import app.quran.QuranText
import app.index.PageLocator
import app.ui.adapter.RecentSearchAdapter
import app.ui.binding.QuranSearchBinding
import timber.log.Timber

/**
 * Receives recent-search callbacks, SearchListener item clicks and the adapter's endless-scroll
 * callbacks. Every call to the host activity goes through a cast to SearchHost and is skipped when
 * the activity does not implement it.
 */
class QuranSearchFragment : ui.base.BaseFragment(), RecentSearchAdapter.RecentSearchListener, SearchListener,
    FlexibleAdapter.EndlessScrollListener {
    companion object {
        /**
         * Rows asked for per text-search page; it is also the page size given to the adapter's
         * endless scrolling.
         */
        private const val PAGE_SIZE: Int = 20
    }

    /**
     * Must be assigned before any non-Arabic text search, because runSearch reads the reading book
     * id from it; nothing in this class assigns it.
     */
    lateinit var preferences: Preferences

    /**
     * Scoped to the activity, so the surah lists, repositories and reading theme are shared with
     * the reading screen.
     */
    private val viewModel: QuranReadingViewModel by activityViewModels()
    /**
     * This and the other view fields below are looked up on the first onResume; until then every
     * show and hide method leaves them untouched.
     */
    private var searchContainer: FrameLayout? = null
    private var searchContent: RecyclerView? = null
    var resultsAdapter: RecentSearchAdapter? = null
        private set
    private var noResultsContainer: LinearLayout? = null
    private var loadingContainer: LinearLayout? = null
    /**
     * True until the first onResume after a view is created; onDestroyView sets it back so the
     * next view gets bound again.
     */
    private var firstAttach: Boolean = true
    /**
     * Null means nothing to restore; onCreate sets true or false from saved state, and the next
     * performSearch consumes the value.
     */
    private var restoredShowResults: Boolean? = false
    private var currentQuery: String? = null
    private var queryDisposables: CompositeDisposable? = null
    private var searchDisposable: Disposable? = null
    /**
     * Last pair of (found texts, total hit count) from runSearch, cleared by every performSearch;
     * onSearchFocusChanged reshows the list without searching while it is set.
     */
    private var searchResults: Pair<*, *>? = null
    /**
     * Incremented by every performSearch; posted callbacks compare their captured value with it
     * and drop stale results.
     */
    private var searchGeneration = 0
    /**
     * Rows the surah section puts ahead of text results on page 0, one header plus one row per
     * surah, or 0: three matching surahs give 4. onLoadMore subtracts it.
     */
    private var surahItemsCount = 0
    private var binding: QuranSearchBinding? = null

    /**
     * Throws outside the span between onCreateView and onDestroyView.
     */
    private val requireBinding: QuranSearchBinding
        get() = binding!!

    /**
     * Pads only left and right, adding the display cutout's safe inset to the system bar inset on
     * each side; top and bottom padding stay as they are. Example: bar left 0 and cutout left 48
     * give left padding 48.
     */
    private fun applyInsetsPadding(
        root: View,
        insets: WindowInsetsCompat,
        innerPadding: ViewState,
    ) {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val ovLeftPadding = insets.displayCutout?.safeInsetLeft ?: 0
        val ovRightPadding = insets.displayCutout?.safeInsetRight ?: 0
        root.setPadding(ovLeftPadding + systemBars.left, root.paddingTop, ovRightPadding + systemBars.right, root.paddingBottom)
    }

    /**
     * Shows the list with a juz header followed by a single juz row; the section comparator
     * returns 1 for every pair.
     */
    private fun showJuzResults(j: Juz, juzInfo: QuranText) {
        showResultsList()

        resultsAdapter?.addSection(
            HeaderSearchItem(
                getString(R.string.quran_juz)
            ) { viewModel.getReadingTheme() },
            Comparator { _, _ -> 1 }
        )

        resultsAdapter?.addItem(JuzSearchItem(j, juzInfo) { viewModel.getReadingTheme() })
    }

    /**
     * Same layout as showJuzResults, with a page header and one page row built from an ayahTable
     * entry.
     */
    private fun showPageResults(p: IntArray, pageInfo: QuranText) {
        showResultsList()

        resultsAdapter?.addSection(
            HeaderSearchItem(
                getString(R.string.quran_page)
            ) { viewModel.getReadingTheme() },
            Comparator { _, _ -> 1 }
        )

        resultsAdapter?.addItem(PageSearchItem(p, pageInfo) { viewModel.getReadingTheme() })
    }

    /**
     * Runs on a background thread. The strings come from the surah-ayah regex groups, so toInt
     * always gets digits. The pair is turned into one index by PageLocator.toGlobalPage before the
     * lookup.
     */
    private fun searchAyahReference(
        surahNumber: String,
        ayahNumber: String,
        generation: Int,
    ) {
        val text =
            viewModel.arabicLocalRepository.getSurah(
                PageLocator.toGlobalPage(
                    surahNumber.toInt(),
                    ayahNumber.toInt()
                )
            )

        // The result is applied on the main thread and dropped if the fragment has been detached
        // or a newer search has started.
        App.eventBus.main.execute {
            if (!isAdded || generation != searchGeneration) return@execute
            showAyahResults(text)
        }
    }

    private fun showAyahResults(text: QuranText?) {
        if (text != null) {
            showResultsList()

            resultsAdapter?.addSection(
                HeaderSearchItem(
                    getString(R.string.quran_ayah)
                ) { viewModel.getReadingTheme() },
                Comparator { _, _ -> 1 }
            )

            resultsAdapter?.addItem(AyahSearchItem(text) { viewModel.getReadingTheme() })
        } else {
            // A failed lookup shows the no-results panel instead of an empty list.
            showNoResults(0)
        }
    }

    /**
     * Type 4 stores the surah number; case 4 of onRecentSearchClick reads it back.
     */
    private fun recordSurahRecent(surahNumber: Int) {
        RecentSearchEntity.add(4, surahNumber, null)
    }

    /**
     * Does nothing without a view. The theme is read again on each call, so a theme change takes
     * effect on the next show.
     */
    private fun applyThemeColors() {
        val v: View = this.view ?: return
        val theme = viewModel.getReadingTheme()
        searchContainer?.setBackgroundColor(ContextCompat.getColor(v.context, theme.searchBackgroundColor))
        val icon = v.findViewById<ImageView?>(com.onesignal.R.id.icon)
        if (icon != null) {
            icon.background = ContextCompat.getDrawable(v.context, theme.searchBigIcon)
        }
        val noResults = v.findViewById<TextView?>(R.id.no_results)
        if (noResults != null) {
            noResults.setTextColor(ContextCompat.getColor(v.context, theme.noSearchResultsText1Color))
        }
        val noResultsDesc = v.findViewById<TextView?>(R.id.no_results_description)
        if (noResultsDesc != null) {
            noResultsDesc.setTextColor(ContextCompat.getColor(v.context, theme.noSearchResultsText2Color))
        }
    }

    /**
     * On page 0 the matching surahs are added first, synchronously on the main thread, then the
     * text search runs on an io thread and its rows are added on the main thread.
     */
    private fun runSearch(
        query: String,
        page: Int,
    ) {
        var matchingSurahs = 0
        if (page == 0) {
            val surahsFound = filterSurahs(query)
            matchingSurahs = surahsFound.size
            // Counts the section header as well: 2 matching surahs give 3, none gives 0.
            surahItemsCount = if (matchingSurahs > 0) matchingSurahs + 1 else 0
            if (matchingSurahs > 0) {
                resultsAdapter?.addSection(
                    HeaderSearchItem(
                        getString(R.string.quran_surahs) +
                            " (" + AppUtils.toArabicDigits(matchingSurahs.toString(), false) + ")"
                    ) { viewModel.getReadingTheme() },
                    Comparator { _, _ -> 1 }
                )

                resultsAdapter?.addItems(-1, surahsFound)
            }
        }

        // Any Arabic-script character forces mode 1; otherwise the selected reading book id picks
        // the mode.
        val searchMode = (if (isArabicQuery(query)) 1 else preferences.getQuranReadingBookId())

        // Observable.just only moves the work onto an io thread. The disposable is kept so
        // setQuery and onPause can cancel a search still running.
        searchDisposable = Observable.just("")
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map {
                var results: Pair<*, *>
                // Modes 0 and 1 are served by the view model's repository
                if (searchMode != 0 && searchMode != 1) {
                    // Other modes query TextEntity directly. The page index and page size are
                    // passed as longs.
                    results = TextEntity.findText(searchMode, query, page.toLong(), PAGE_SIZE.toLong())
                } else {
                    val quranSearchRepository = viewModel.arabicLocalRepository
                    val foundTexts = quranSearchRepository.search(query, PAGE_SIZE, page)
                    val allCount = quranSearchRepository.indexOf(query)
                    val pairVal = Pair(foundTexts, allCount)
                    results = pairVal
                }

                // Written on the io thread before the pair reaches the subscriber.
                searchResults = results
                searchResults!!
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // While the host reports its own active search, the results are thrown away.
                if (((activity as? QuranSearchFragment.SearchHost)?.hasActiveSearch() == true)) {
                    return@subscribe
                }

                val isEmpty = (it.first as Collection<*>).isEmpty()
                // matchingSurahs is non-zero only on page 0, so a later page with no text hits
                // changes nothing.
                if (!isEmpty || (matchingSurahs > 0)) {
                    if (page == 0) {
                        showResultsList()

                        // Endless scrolling is set up only on the first page: threshold, progress
                        // row and page size.
                        resultsAdapter?.setEndlessScrollThreshold(2)

                        val progress = ProgressSearchItem()
                        resultsAdapter?.setEndlessScrollListener(this, progress)

                        resultsAdapter?.setEndlessPageSize(PAGE_SIZE)

                        val totalCount = (it.second as Number).toInt()
                        // Target count is the total text hits plus the surah rows: 45 hits and 2
                        // surahs give 47.
                        resultsAdapter?.setEndlessTargetCount(totalCount + matchingSurahs)

                        val hasResults = (it.first as Collection<*>).isEmpty().not()
                        if (hasResults) {
                            resultsAdapter?.addSection(
                                HeaderSearchItem(
                                    getString(R.string.quran_translations) +
                                        " (" + AppUtils.toArabicDigits(it.second.toString(), false) + ")"
                                ) { viewModel.getReadingTheme() },
                                Comparator { _, _ -> 1 }
                            )
                        }
                    }

                    // The first element is expected to be a list of QuranText. Each row keeps the
                    // search mode and query so it can render the match.
                    val results = (it.first as List<QuranText>).map { text ->
                        TranslationSearchItem(text, searchMode, query) { viewModel.getReadingTheme() }
                    }
                    // Hands the page to the adapter's load-more completion, which appends the rows
                    // after those already shown.
                    resultsAdapter?.onLoadMoreComplete(results)
                } else {
                    if (page == 0) {
                        showNoResults(0)
                    }
                }
            }, { error ->
                hideLoading()
                // On failure the loading spinner is hidden, a short toast is shown and the error
                // is logged.
                val errorMessage = getString(R.string.quran_extract_error)
                val toastDuration = Toast.LENGTH_SHORT
                Toast.makeText(activity, errorMessage, toastDuration).show()
                Timber.e(error)
            })
    }

    private fun observeQueryInput() {
        // A new container is made on each call; onPause and the search button dispose the previous
        // one.
        queryDisposables = CompositeDisposable()

        val queryField = (activity as? QuranSearchFragment.SearchHost)?.queryField
        if (queryField != null) {
            // skipInitialValue stops subscribing from searching the text already in the field. The
            // 400 ms debounce runs one search per pause in typing.
            val queryChanges = queryField.textChanges()
                .skipInitialValue()
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ query ->
                    setQuery(query.toString())
                }, { error ->
                    Timber.e(error)
                })
            queryDisposables?.add(queryChanges)
        }
    }

    private fun isArabicQuery(query: String): Boolean {
        // One character in the U+0600–U+06FF block is enough, so mixed Arabic and Latin input
        // counts as Arabic.
        val arabicPattern = "[\u0600-\u06ff]+".toRegex()
        return arabicPattern.containsMatchIn(query)
    }

    /**
     * Arabic queries match against the Arabic surah list and others against the translation list.
     * Each surah matches on a case-insensitive substring of its search title or its translation
     * title. The result is empty while the needed LiveData has no value yet.
     */
    private fun filterSurahs(query: String): List<SurahSearchItem> {
        val foundSurahs = ArrayList<SurahSearchItem>()

        val isArabic = isArabicQuery(query)
        val surahData: List<Surah> =
            if (isArabic) {
                viewModel.getSurahsList.value ?: emptyList()
            } else {
                viewModel.surahsAndBookmarksLive.value?.translationSurahs ?: emptyList()
            }

        surahData.forEach { surah ->
            val matchesTitle = surah.titleSearch.contains(query, true)
            val translationTitle = surah.titleTranslationSearch
            if (matchesTitle || (
                    translationTitle != null && translationTitle.contains(
                        query,
                        true
                    )
                )
            ) {
                foundSurahs.add(SurahSearchItem(surah) { viewModel.getReadingTheme() })
            }
        }
        return foundSurahs
    }

    private fun setQuery(query: String?) {
        currentQuery = query
        val showSearchButton = (activity as? QuranSearchFragment.SearchHost)?.searchButton
        // The search button shows only while there is a non-empty query.
        showSearchButton?.visibility = if (currentQuery.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Cancels any text search still running so its results cannot land on top of the new
        // query.
        searchDisposable?.dispose()
        performSearch()
    }

    /**
     * Acts only when the field gains focus. Blank text shows the default popular and recent view;
     * other text reuses the held results if any, and searches again otherwise.
     */
    private fun onSearchFocusChanged(
        v: View,
        hasFocus: Boolean,
    ) {
        if (hasFocus) {
            val input = (activity as? QuranSearchFragment.SearchHost)?.queryField?.text.toString()
            if (input.isBlank()) {
                currentQuery = null
                performSearch()
            } else {
                currentQuery = (activity as? QuranSearchFragment.SearchHost)?.queryField?.text.toString()
                if (searchResults != null) {
                    showResultsList()
                } else {
                    performSearch()
                }
            }
        }
    }

    /**
     * Every query change ends here. The adapter is cleared and refilled by one of four paths
     * chosen by the query's shape.
     */
    fun performSearch() {
        // Captured before any asynchronous work; posted callbacks compare it with
        // searchGeneration.
        val generation = ++searchGeneration
        // A visibility restored from saved state is applied only once
        if (restoredShowResults != null) {
            if (restoredShowResults != true) {
                restoredShowResults = null
                hideAllResults()
                return
            }
            restoredShowResults = null
            showResultsList()
        }

        // The old rows and the progress row are removed before new results arrive.
        resultsAdapter?.updateDataSet(ArrayList())
        resultsAdapter?.setEndlessProgressItem(null)

        val queryText = currentQuery
        Timber.d("search0 %s", queryText)
        searchResults = null
        val currentQueryText = currentQuery
        // Blank query: a popular-surahs row, then recent searches under one header. No header is
        // added when there are no recent searches.
        if (currentQueryText == null || currentQueryText.isBlank()) {
            showResultsList()

            val popularSurahs = viewModel.surahsAndBookmarksLive.value
            if (popularSurahs != null) {
                val surahList = popularSurahs.translationSurahs
                if (surahList != null) {
                    val popularItem = PopularSearchItem(surahList)
                    resultsAdapter?.addItem(popularItem)

                    // Read on the calling thread, which is the main thread when called from
                    // setQuery.
                    val recentSearches = RecentSearchEntity.getAll()
                    recentSearches.forEachIndexed { index, recent ->
                        if (index == 0) {
                            resultsAdapter?.addSection(
                                HeaderSearchItem(
                                    getString(R.string.quran_recent)
                                ) { viewModel.getReadingTheme() },
                                Comparator { _, _ -> 1 }
                            )
                        }
                        val recentSearchItem =
                            RecentSearchItem(
                                recent, surahList,
                                viewModel.readingBookLive.value?.bookId
                            ) { viewModel.getReadingTheme() }
                        resultsAdapter?.addItem(recentSearchItem)
                    }
                }
            }
            return
        }

        showLoading()
        // Trimmed, so " 2:255 " takes the surah-ayah path.
        val cleanQuery = currentQuery?.trim() ?: ""

        // One to four digits with no leading zero: "0" and "12345" fail. The number must also be
        // at most 6236 to count.
        val isNumber = "[1-9]\\d{0,3}".toRegex().matches(cleanQuery)
        val maxQuranNumber = 6236
        val isAyahRef = isNumber && cleanQuery.toInt() <= maxQuranNumber

        // Surah 1–114, then "-", ":" or "/", then ayah 1–286. "2:255" gives groups "2" and "255";
        // "115:1" fails and, with five characters, goes to the text search.
        val surahAyahPattern = "([1-9]|[1-9][0-9]|10[0-9]|11[0-4])[-:/]([1-9]|[1-9][0-9]|1[0-9]{2}|2[0-7][0-9]|28[0-6])".toRegex()
        val isSurahAyah = surahAyahPattern.matches(cleanQuery)
        // The numeric check comes first, so a plain number never reaches the text search.
        when {
            // A plain number may stand for a juz, a page and a surah at once
            isAyahRef -> {
                var itemFound = false

                val ayahNumber = cleanQuery.toInt()
                val maxPages = 604
                val maxSurahs = 114
                val maxJuz = 30
                // Numbers 1–30 also look up a juz on a background thread.
                if (ayahNumber <= maxJuz) {
                    App.eventBus.background.execute {
                        val j = viewModel.juzLocalRepository.getJuz(ayahNumber)
                        if (j != null) {
                            val juzInfo = viewModel.arabicLocalRepository.getSurah(
                                PageLocator.toGlobalPage(j.surahBase.surahId, j.ayat)
                            )
                            if (juzInfo != null) {
                                App.eventBus.main.execute {
                                    if (!isAdded || generation != searchGeneration) return@execute
                                    itemFound = true
                                    showJuzResults(j, juzInfo)
                                }
                            }
                        }
                    }
                }

                // Numbers up to 604 read the ayahTable row at number − 1 and look up its text from
                // the row's surah and ayah columns. "5" tries juz 5, page 5 and surah 5 together.
                if (ayahNumber <= maxPages) {
                    App.eventBus.background.execute {
                        val p: IntArray = QuranData.INSTANCE.ayahTable[ayahNumber - 1]
                        val pageInfo =
                            viewModel.arabicLocalRepository.getSurah(
                                PageLocator.toGlobalPage(
                                    p[QuranData.ReadingMode.SURAH.ordinal],
                                    p[QuranData.ReadingMode.AYAH.ordinal]
                                )
                            )
                        if (pageInfo != null) {
                            App.eventBus.main.execute {
                                if (!isAdded || generation != searchGeneration) return@execute
                                itemFound = true
                                showPageResults(p, pageInfo)
                            }
                        } else {
                            App.eventBus.main.execute {
                                if (!isAdded || generation != searchGeneration) return@execute
                                if (!itemFound) showNoResults(0)
                            }
                        }
                    }
                }

                // The surah row is added synchronously from the loaded translation list; getOrNull
                // guards against a list shorter than the number.
                if (ayahNumber <= maxSurahs) {
                    val surahSearchResults = viewModel.surahsAndBookmarksLive.value
                    if (surahSearchResults != null) {
                        val surahList = surahSearchResults.translationSurahs
                        if (surahList != null) {
                            val surah = surahList.getOrNull(ayahNumber - 1)
                            if (surah != null) {
                                itemFound = true

                                showResultsList()

                                resultsAdapter?.addSection(
                                    HeaderSearchItem(
                                        getString(R.string.quran_surah)
                                    ) { viewModel.getReadingTheme() },
                                    Comparator { _, _ -> 1 }
                                )

                                resultsAdapter?.addItem(SurahSearchItem(surah) { viewModel.getReadingTheme() })
                            }
                        }
                    }
                }
                // Numbers from 605 to 6236 match none of the three lookups, so they go straight to
                // the no-results panel.
                if (!itemFound && ayahNumber > maxPages) {
                    showNoResults(0)
                }
            }

            isSurahAyah -> {
                val matchResult = surahAyahPattern.matchEntire(cleanQuery)
                if (matchResult != null) {
                    val groups = matchResult.groupValues
                    val surahNumber = groups[1]
                    val ayahNumber = groups[2]
                    App.eventBus.background.execute {
                        // The lookup runs off the main thread; searchAyahReference posts its
                        // result back with the same generation.
                        searchAyahReference(surahNumber, ayahNumber, generation)
                    }
                }
            }

            // The trimmed text replaces currentQuery so onLoadMore pages with the same string.
            cleanQuery.length >= 3 -> {
                currentQuery = cleanQuery
                runSearch(cleanQuery, 0)
            }

            else -> {
                // Non-numeric input under three characters, such as "ab", shows no results at
                // once.
                showNoResults(0)
            }
        }
    }

    override fun noMoreLoad(newItemsSize: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is held until onDestroyView.
        val inflatedBinding = QuranSearchBinding.inflate(inflater, container, false)
        binding = inflatedBinding
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Makes the next onResume bind the new view's widgets and adapter again.
        firstAttach = true
    }

    /**
     * Contract the host activity implements to supply the query field and search button and to
     * open the chosen juz, page, surah or ayah.
     */
    interface SearchHost {
        val queryField: EditText?

        val searchButton: ImageButton?

        fun hasActiveSearch(): Boolean

        fun setQueryFromRecent(query: String)

        fun openPage(page: IntArray)

        fun openSurah(surahId: Int)

        fun openJuz(juz: Juz)

        fun showText(text: QuranText)
    }

    fun showSearchContainer() {
        // The panel takes the reading theme chosen since it was made, as its rows do.
        applyThemeColors()
        searchContainer?.visibility = View.VISIBLE
    }

    /**
     * A value of 0 shows the no-results text and any other value hides it; every call here passes
     * 0. Loading and the list are hidden either way.
     */
    fun showNoResults(id: Int) {
        showSearchContainer()
        noResultsContainer?.visibility = if (id == 0) View.VISIBLE else View.GONE
        hideLoading()
        hideResultsList()
    }

    /**
     * This and showResultsList each leave exactly one of loading, no results and the list visible.
     */
    fun showLoading() {
        showSearchContainer()
        loadingContainer?.visibility = View.VISIBLE
        hideResultsList()
        hideNoResults()
    }

    fun showResultsList() {
        showSearchContainer()
        searchContent?.visibility = View.VISIBLE
        hideLoading()
        hideNoResults()
    }

    /**
     * Recolours the panel and rebinds every row, whose theme lambdas read the current theme.
     */
    fun refreshResults() {
        applyThemeColors()
        resultsAdapter?.notifyDataSetChanged()
    }

    /**
     * Finds by surahBase.surahId, not by list position.
     */
    override fun getSurah(number: Int): Surah? =
        viewModel.surahsAndBookmarksLive.value?.translationSurahs?.firstOrNull { it.surahBase.surahId == number }

    /**
     * The type codes match the record methods: 1 juz, 2 page, 3 ayah index, 4 surah, 5 query text.
     * Any other type is ignored.
     */
    override fun onRecentSearchClick(recent: RecentSearchEntity) {
        when (recent.type) {
            5 -> (activity as? QuranSearchFragment.SearchHost)?.setQueryFromRecent(recent.query)
            3 -> {
                // Ayah recents need the current reading book to be loaded; without it the click
                // does nothing.
                val entity = viewModel.readingBookLive.value
                if (entity != null) {
                    App.eventBus.background.execute {
                        openRecentAyah(entity, recent)
                    }
                }
            }
            1 -> App.eventBus.background.execute { openRecentJuz(recent) }
            2 -> {
                val pageRecent = recent
                val value = pageRecent.value as Number
                val pageNumber = value.toInt()
                // The stored page number selects the ayahTable row; the page is then opened and
                // recorded again like a direct click.
                val searchPage = QuranData.INSTANCE.ayahTable[pageNumber - 1]
                onPageClick(searchPage)
            }
            4 -> {
                val value2 = recent.value as Number
                val historyValue = value2.toInt()
                val chapters = viewModel.surahsAndBookmarksLive.value
                    ?.translationSurahs?.getOrNull(historyValue - 1)?.surahBase?.surahId
                if (chapters != null) {
                    onSurahClick(chapters)
                }
            }
        }
    }

    /**
     * The host opens the juz first; the recent entry is written afterwards on a background thread.
     * The surah and page clicks below follow the same order.
     */
    override fun onJuzClick(juz: Juz) {
        val hostActivity = (activity as? QuranSearchFragment.SearchHost)
        hostActivity?.openJuz(juz)
        App.eventBus.background.execute {
            recordJuzRecent(juz)
        }
    }

    override fun onSurahClick(suraId: Int) {
        val hostActivity = (activity as? QuranSearchFragment.SearchHost)
        hostActivity?.openSurah(suraId)
        App.eventBus.background.execute {
            recordSurahRecent(suraId)
        }
    }

    override fun onPageClick(p: IntArray) {
        val hostActivity = (activity as? QuranSearchFragment.SearchHost)
        hostActivity?.openPage(p)
        App.eventBus.background.execute {
            recordPageRecent(p)
        }
    }

    /**
     * query is null when an ayah is reopened from a recent entry.
     */
    override fun onAyahClick(
        text: QuranText,
        query: String?,
    ) {
        val hostActivity = (activity as? QuranSearchFragment.SearchHost)
        hostActivity?.showText(text)
        App.eventBus.background.execute {
            recordSearchRecent(query, text)
        }
    }

    private fun recordSearchRecent(
        query: String?,
        ayahEntity: QuranText,
    ) {
        // Without a query, the ayah index is stored as type 3; with one, only the query text is
        // stored as type 5.
        if (query == null) {
            RecentSearchEntity.add(
                3,
                ayahEntity.index,
                null
            )
        } else {
            RecentSearchEntity.add(
                5,
                null,
                query
            )
        }
    }

    private fun recordJuzRecent(juz: Juz) {
        RecentSearchEntity.add(
            1,
            juz.juz, null
        )
    }

    private fun recordPageRecent(page: IntArray) {
        // Stores the page number taken from the row's PAGE column, which case 2 maps back to an
        // ayahTable row.
        RecentSearchEntity.add(
            2,
            page[QuranData.ReadingMode.PAGE.ordinal], null
        )
    }

    /**
     * Runs on a background thread and reads the ayah for the current book by its stored index.
     * Showing it goes through onAyahClick with a null query, so it is recorded again as an ayah
     * entry.
     */
    private fun openRecentAyah(
        bookEntity: BookEntity,
        recent: RecentSearchEntity,
    ) {
        val bookId = bookEntity.bookId
        val recentValue = recent.value as Number
        val ayahIndex = recentValue.toInt()
        val searchEntity = TextEntity.getAyatByIndex(bookId, ayahIndex)
        if (searchEntity != null) {
            App.eventBus.main.execute {
                showRecentEntity(searchEntity)
            }
        }
    }

    private fun showRecentEntity(e: TextEntity) {
        onAyahClick(TextMapper.toText(e), null)
    }

    /**
     * Runs on a background thread; a juz id not found in the repository does nothing.
     */
    private fun openRecentJuz(recent: RecentSearchEntity) {
        val recentValue = recent.value as Number
        val juzId = recentValue.toInt()
        val juz = viewModel.juzLocalRepository.getJuz(juzId)
        if (juz != null) {
            App.eventBus.main.execute { showJuzDetail(juz) }
        }
    }

    private fun showJuzDetail(j: Juz) {
        val hostActivity = (activity as? QuranSearchFragment.SearchHost)
        if (hostActivity != null) {
            hostActivity.openJuz(j)
        }
    }

    /**
     * The "showResults" flag is restored only when it was saved; otherwise the value stays null
     * and nothing is applied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoredShowResults =
            if (savedInstanceState != null && savedInstanceState.containsKey("showResults")) {
                savedInstanceState.getBoolean("showResults", false)
            } else {
                null
            }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Only the search container gets the side insets.
        Insetter.builder()
            .setOnApplyInsetsListener { root, insets, innerPadding ->
                applyInsetsPadding(root, insets, innerPadding)
            }
            .applyToView(requireBinding.searchContainer)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves whether the results list is visible; onCreate reads the flag back and
        // performSearch applies it.
        outState.putBoolean("showResults", isResultsShown())
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Views, the adapter and listeners are set up only on the first resume of each view. Later
        // resumes rerun the search only if the field text changed while paused.
        if (firstAttach) {
            firstAttach = false

            searchContainer = view?.findViewById(R.id.search_container)

            searchContent = view?.findViewById(R.id.searchContent)

            // Hides the keyboard when the user starts dragging the results.
            searchContent?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        AppUtils.hideKeyboard(
                            context,
                            recyclerView
                        )
                    }
                }
            })

            // Starts with no items; this fragment receives the adapter's callbacks.
            resultsAdapter = RecentSearchAdapter(null, this)
            searchContent?.adapter = resultsAdapter
            searchContent?.layoutManager = LinearLayoutManager(context)

            noResultsContainer = view?.findViewById(R.id.no_results_container)

            loadingContainer = view?.findViewById(R.id.loading)

            applyThemeColors()

            (activity as? QuranSearchFragment.SearchHost)?.searchButton?.let { searchButton ->
                searchButton.setThrottleOnClickListener {
                    // The query subscription is disposed first so that clearing the field does not
                    // also pass through the debounced stream. setQuery(null) then resets the panel
                    // directly before watching the field again.
                    queryDisposables?.dispose()
                    (activity as? QuranSearchFragment.SearchHost)?.queryField?.setText(null)
                    setQuery(null)
                    observeQueryInput()
                }
            }

            (activity as? QuranSearchFragment.SearchHost)?.queryField?.setOnFocusChangeListener { v, hasFocus ->
                onSearchFocusChanged(
                    v,
                    hasFocus
                )
            }

            hideNoResults()
        } else {
            // Covers text typed into the field while this fragment was paused.
            val query = currentQuery
            if (query != null) {
                val queryField = (activity as? QuranSearchFragment.SearchHost)?.queryField
                if (query != queryField?.text.toString()) {
                    val fieldText = (activity as? QuranSearchFragment.SearchHost)?.queryField
                    setQuery(fieldText?.text.toString())
                }
            }
        }
        // Stays hidden while the host runs its own search.
        if ((activity as? QuranSearchFragment.SearchHost)?.hasActiveSearch() == true) {
            hideAllResults()
        }
        // Resubscribed on each resume because onPause disposes the subscription.
        observeQueryInput()
    }

    /**
     * Matches on id, unlike getSurah, which matches on surahBase.surahId.
     */
    fun getCurrentSurah(surahNumber: Int): Surah? {
        val surahDataList = viewModel.surahsAndBookmarksLive.value?.translationSurahs
        return surahDataList?.firstOrNull { it.id == surahNumber }
    }

    fun hideAllResults() {
        hideSearchContainer()
        hideNoResults()
        hideLoading()
        hideResultsList()
    }

    fun hideSearchContainer() {
        searchContainer?.visibility = View.GONE
    }

    fun hideNoResults() {
        noResultsContainer?.visibility = View.GONE
    }

    fun hideLoading() {
        loadingContainer?.visibility = View.GONE
    }

    fun hideResultsList() {
        // INVISIBLE keeps the list's layout space, unlike the other panels, which use GONE.
        searchContent?.visibility = View.INVISIBLE
    }

    fun isNoResultsShown(): Boolean = noResultsContainer != null && noResultsContainer?.visibility == View.VISIBLE

    fun isResultsShown(): Boolean = searchContent != null && searchContent?.visibility == View.VISIBLE

    /**
     * Cancels a running text search and stops watching the field; onResume subscribes again.
     */
    override fun onPause() {
        super.onPause()
        hideLoading()
        searchDisposable?.dispose()
        queryDisposables?.dispose()
    }

    override fun onLoadMore(
        lastPosition: Int,
        currentPage: Int,
    ) {
        currentQuery?.let {
            // Page index is the adapter position less one, less the surah rows: lastPosition 25
            // with surahItemsCount 4 gives 20.
            runSearch(it, lastPosition - 1 - surahItemsCount)
        }
    }
}
