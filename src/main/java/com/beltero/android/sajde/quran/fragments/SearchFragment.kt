/*
 * Searches the Quran from text typed into an edit box that the host activity supplies, and shows
 * the hits in one RecyclerView list. Every query change goes through updateQuery into
 * refreshResults. That method either shows recent searches, looks up a juz, page or surah by
 * number, looks up a single ayah reference, or runs a text search through runSearch. Lookups run
 * on App.backgroundExecutor, and their callbacks post back through App.mainExecutor. A generation
 * counter makes those callbacks drop stale results. Tapping a result opens it through
 * SearchCallbacks and records it as a RecentSearchEntity. The type codes used there are read back
 * by onRecent.
 */
package com.beltero.android.sajde.quran.fragments

import android.annotation.SuppressLint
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
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.data.db.quran.entities.SearchHit
import com.beltero.android.sajde.core.data.db.quran.util.VerseIndexer
import com.beltero.android.sajde.core.utils.AppPreferences
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.domain.mapper.TextMapper
import com.beltero.android.sajde.domain.model.SurahItem
import com.beltero.android.sajde.domain.model.VerseInfo
import com.beltero.android.sajde.models.quran.RecentSearchEntity
import com.beltero.android.sajde.models.quran.TextEntity
import com.beltero.android.sajde.quran.QuranPositions
import com.beltero.android.sajde.quran.adapters.SearchAdapter
import com.beltero.android.sajde.quran.search.items.AyahItem
import com.beltero.android.sajde.quran.search.items.AyahResultItem
import com.beltero.android.sajde.quran.search.items.HeaderItem
import com.beltero.android.sajde.quran.search.items.JuzItem
import com.beltero.android.sajde.quran.search.items.PageItem
import com.beltero.android.sajde.quran.search.items.PageResultItem
import com.beltero.android.sajde.quran.search.items.RecentHeader
import com.beltero.android.sajde.quran.search.items.RecentItem
import com.beltero.android.sajde.quran.search.items.SurahResultItem
import com.beltero.android.sajde.quran2.ui.ReadViewModel
import g.h.n.y
import kotlinx.android.synthetic.main.quran_fragment_search.search_container
import java.util.concurrent.TimeUnit

/**
 * Takes clicks from SearchAdapter through SearchListener and overrides d0 and F from k.a.b.b.g_2.
 * The host activity must implement SearchCallbacks, because each call reaches it through a safe
 * cast to that type. If the activity does not implement it, every one of those calls is skipped
 * without an error.
 */
class SearchFragment : QuranBaseFragment(), SearchAdapter.SearchListener, k.a.b.b.g_2 {
    /**
     * Each kind of section header has its own comparator object, which is passed to the adapter
     * with its HeaderItem. Every one of them returns 1 for any pair of items.
     */
    private object SurahsHeaderComparator : Comparator<k.a.b.i.e<RecyclerView.ViewHolder>> {
        override fun compare(lhs: k.a.b.i.e<RecyclerView.ViewHolder>?, rhs: k.a.b.i.e<RecyclerView.ViewHolder>?): Int {
            return 1
        }
    }

    private object RecentHeaderComparator : Comparator<k.a.b.i.e<RecyclerView.ViewHolder>> {
        override fun compare(lhs: k.a.b.i.e<RecyclerView.ViewHolder>?, rhs: k.a.b.i.e<RecyclerView.ViewHolder>?): Int {
            return 1
        }
    }

    private object TranslationsHeaderComparator : Comparator<k.a.b.i.e<RecyclerView.ViewHolder>> {
        override fun compare(lhs: k.a.b.i.e<RecyclerView.ViewHolder>?, rhs: k.a.b.i.e<RecyclerView.ViewHolder>?): Int {
            return 1
        }
    }

    private object SurahHeaderComparator : Comparator<k.a.b.i.e<RecyclerView.ViewHolder>> {
        override fun compare(lhs: k.a.b.i.e<RecyclerView.ViewHolder>?, rhs: k.a.b.i.e<RecyclerView.ViewHolder>?): Int {
            return 1
        }
    }

    private object JuzHeaderComparator : Comparator<k.a.b.i.e<RecyclerView.ViewHolder>> {
        override fun compare(lhs: k.a.b.i.e<RecyclerView.ViewHolder>?, rhs: k.a.b.i.e<RecyclerView.ViewHolder>?): Int {
            return 1
        }
    }

    private object PageHeaderComparator : Comparator<k.a.b.i.e<RecyclerView.ViewHolder>> {
        override fun compare(lhs: k.a.b.i.e<RecyclerView.ViewHolder>?, rhs: k.a.b.i.e<RecyclerView.ViewHolder>?): Int {
            return 1
        }
    }

    private object AyahHeaderComparator : Comparator<k.a.b.i.e<RecyclerView.ViewHolder>> {
        override fun compare(lhs: k.a.b.i.e<RecyclerView.ViewHolder>?, rhs: k.a.b.i.e<RecyclerView.ViewHolder>?): Int {
            return 1
        }
    }

    /**
     * Read only in getSearchScope, so it must be set before a text search runs. Using it while
     * still uninitialised throws UninitializedPropertyAccessException.
     */
    lateinit var preferences: AppPreferences

    /**
     * Makes onStart bind views and install listeners only once for the lifetime of this fragment
     * instance. Later starts only resync the query.
     */
    private var firstLoad:Boolean = true
    private var adapter: SearchAdapter? = null

    /**
     * The view references below are filled in the first onStart, not in onCreateView. Until then,
     * every show/hide helper does nothing because of its null-safe call.
     */
    private var searchRecycler: RecyclerView? = null
    private var searchContainer: FrameLayout? = null
    private var noResultsContainer: LinearLayout? = null
    private var loadingContainer: LinearLayout? = null

    /**
     * Shared with the activity, so the surah list, book, theme and repositories are the same as
     * the reader's.
     */
    private val viewModel: ReadViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val v = inflater.inflate(R.layout.quran_fragment_search, container, false)

        return v
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val insetter = j.a.a.a.e_3.a()
        insetter.l(j.a.a.f_2.b(false, true, true, false, false, false, false, false))
        insetter.m(j.a.a.f_2.b(false, true, true, false, false, false, false, false))
        insetter.a(search_container)
    }

    /**
     * Turns the saved "showResults" flag into a one-shot value for refreshResults. It becomes null
     * when nothing was saved, including on a first creation with a null bundle.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        restoredShowResults = if (savedInstanceState?.containsKey("showResults") == true) {
            savedInstanceState.getBoolean("showResults", false)
        } else {
            null
        }
    }

    override fun onStart() {
        super.onStart()

        // Binding happens here rather than in onViewCreated, so it uses the view that exists at
        // the first start.
        if (firstLoad) {
            firstLoad = false
            searchContainer = view?.findViewById(R.id.search_container)
            searchRecycler = view?.findViewById(R.id.searchContent)

            // Dragging the list hides the soft keyboard. Settling and idle scroll states are
            // ignored.
            searchRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        AppUtils.hideKeyboard(context, recyclerView)
                    }
                }
            })

            // The adapter starts with no items. refreshResults fills it later.
            adapter = SearchAdapter(null, this)
            searchRecycler?.setAdapter(adapter)
            searchRecycler?.setLayoutManager(LinearLayoutManager(context))

            noResultsContainer = view?.findViewById(R.id.no_results_container)
            loadingContainer = view?.findViewById(R.id.loading)

            // Needs searchContainer, so it runs only after the view lookups above.
            applyThemeColors()

            (activity as? SearchCallbacks)?.getSearchButton()?.setThrottleOnClickListener {
                // Clearing the text, then resetting the query, then restarting the observer gives
                // a fresh subscription for the now empty box. updateQuery(null) passes a null
                // query, so refreshResults shows the recent list.
                disposables?.g()
                (activity as? SearchCallbacks)?.getSearchEditText()?.setText(null)
                updateQuery(null)
                startSearchInputObserver()
            }

            (activity as? SearchCallbacks)?.getSearchEditText()?.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Gaining focus with blank text shows recents. With text, the cached results
                    // are redisplayed when results is non-null. Otherwise the search is rerun.
                    if ((activity as? SearchCallbacks)?.getSearchEditText()?.text.toString().isBlank()) {
                        query = null
                        refreshResults()
                    } else {
                        // Only the query is restored here. The adapter contents left from the
                        // earlier search are what showResultsList reveals.
                        query = (activity as? SearchCallbacks)?.getSearchEditText()?.text.toString()
                        if (results != null) {
                            showResultsList()
                        } else {
                            refreshResults()
                        }
                    }
                }
            }

            hideNoResults()
        } else {
            // On later starts the stored query is compared with the box. This picks up text
            // changed while stopped, for example through setSearchQuery. A null query skips the
            // check.
            query?.let {
                if (it != (activity as? SearchCallbacks)?.getSearchEditText()?.text.toString()) {
                    updateQuery((activity as? SearchCallbacks)?.getSearchEditText()?.text.toString())
                }
            }
        }

        // Runs on every start. When the activity reports search as active, all panels are hidden.
        if ((activity as? SearchCallbacks)?.isSearchActive() == true) {
            resetViews()
        }
        // Called on every start, and onStop calls g() on the previous container. The input
        // observer is therefore rebuilt each time the fragment becomes visible.
        startSearchInputObserver()
    }

    override fun onStop() {
        super.onStop()
        // Hides the spinner first, so a search cut off by stopping does not leave it shown on
        // return.
        hideLoading()
        queryDisposable?.g()
        disposables?.g()
    }

    /**
     * Hides all four areas: container, no-results, loading and list.
     */
    fun resetViews() {
        hideSearchContainer()
        hideNoResults()
        hideLoading()
        hideRecycler()
    }

    /**
     * Created anew by each startSearchInputObserver. onStop and the search button call g() on it.
     */
    private var disposables: m.b.t.a? = null

    /**
     * Watches the edit box and forwards each emitted text to updateQuery. Errors go to
     * ErrorLogger. Does nothing when the activity supplies no edit box.
     */
    private fun startSearchInputObserver() {
        disposables = m.b.t.a()
        (activity as? SearchCallbacks)?.getSearchEditText()?.let { editText ->
            val subscription = h.b.a.d.a.a(editText).B().e(400L, TimeUnit.MILLISECONDS)
                .y(m.b.y.a.a()).o(m.b.s.c.a.a())
                .v({ sequence -> updateQuery(sequence.toString()) }, ErrorLogger)
            disposables?.b(subscription)
        }
    }

    /**
     * The saved flag is whether the list is visible at save time. onViewStateRestored reads it
     * back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("showResults", isResultsVisible)
        super.onSaveInstanceState(outState)
    }

    /**
     * Opens the page first, then records a recent entry of type 2 with the page number in the
     * background. onRecent expects type 2 to hold a 1-based page number.
     */
    override fun onBookmark(position: IntArray) {
        (activity as? SearchCallbacks)?.openPage(position)

        App.backgroundExecutor().execute {
            RecentSearchEntity.add(
                2,
                position[QuranPositions.PositionField.PAGE.ordinal],
                null
            )
        }
    }

    /**
     * Records type 1 with the juz number. onRecent resolves it again through juzRepository.getJuz.
     */
    override fun onJuz(juz: VerseInfo) {
        (activity as? SearchCallbacks)?.openJuz(juz)

        App.backgroundExecutor().execute {
            RecentSearchEntity.add(
                1,
                juz.number,
                null
            )
        }
    }

    /**
     * Records type 4 with the surah number. onRecent reads it back as a 1-based position in the
     * surah list.
     */
    override fun onSurah(surahNumber: Int) {
        (activity as? SearchCallbacks)?.openSurah(surahNumber)

        App.backgroundExecutor().execute {
            RecentSearchEntity.add(
                4,
                surahNumber,
                null
            )
        }
    }

    /**
     * The query argument decides what is remembered. When it is null, type 3 with the verse index
     * is stored. Otherwise type 5 with the search text is stored, so the recent entry reruns that
     * search.
     */
    override fun onResult(text: SearchHit, query: String?) {
        (activity as? SearchCallbacks)?.openAyah(text)

        App.backgroundExecutor().execute {
            if (query == null) {
                RecentSearchEntity.add(3, text.index, null)
            } else {
                RecentSearchEntity.add(5, null, query)
            }
        }
    }

    /**
     * Replays a recent entry by its type code, matching the codes written by the open handlers
     * above. Unknown types do nothing.
     */
    override fun onRecent(recent: RecentSearchEntity) {
        when (recent.type) {
            1 -> {
                App.backgroundExecutor().execute {
                    // getJuz runs off the main thread. The juz is opened on the main executor only
                    // when it is found.
                    val juz = viewModel.juzRepository.getJuz(recent.value)
                    if (juz != null) {
                        App.mainExecutor().execute {
                            (activity as? SearchCallbacks)?.openJuz(juz)
                        }
                    }
                }
            }

            2 -> {
                // Reuses onBookmark, so opening a recent page also stores it again. For example,
                // value 1 reads element 0 of the page array. A value outside the array throws.
                onBookmark(QuranPositions.getPageArray()[recent.value - 1])
            }

            3 -> {
                // Needs the current book. When book.value is null, nothing happens. The ayah is
                // reloaded by index and passed to onResult with a null query, so it is saved again
                // as type 3.
                viewModel.book.value?.let { book ->
                    App.backgroundExecutor().execute {
                        val indexedAyat = TextEntity.getAyatByIndex(book.bookId, recent.value)
                        if (indexedAyat != null) {
                            App.mainExecutor().execute {
                                onResult(TextMapper.map(indexedAyat), null)
                            }
                        }
                    }
                }
            }

            // value is 1-based. getOrNull makes a value outside the list do nothing.
            4 -> {
                viewModel.surahList.value?.surahs?.let { surahs ->
                    surahs.getOrNull(recent.value - 1)?.let { surah ->
                        onSurah(surah.surah.number)
                    }
                }
            }

            // Only puts the text into the activity's search box. The search itself then comes from
            // the input observer.
            5 -> {
                (activity as? SearchCallbacks)?.setSearchQuery(recent.query)
            }
        }
    }

    /**
     * A value of true or false is consumed once by the next refreshResults, which then sets it to
     * null. false means the list was hidden when the state was saved.
     */
    private var restoredShowResults: Boolean? = false

    /**
     * Incremented by each refreshResults. Background callbacks that capture an older value return
     * without touching the list.
     */
    private var searchGeneration = 0

    /**
     * Rebuilds the list for the current query. It clears the adapter and the cached results, then
     * picks a branch from the query's form. Async branches post their items later, tagged with
     * this call's generation.
     */
    fun refreshResults() {
        val generation = ++searchGeneration
        // A restored true shows the list and continues with the search. A restored false hides
        // everything and returns before the adapter is cleared, so that one call leaves the old
        // contents in place.
        when (restoredShowResults) {
            true -> {
                restoredShowResults = null
                showResultsList()
            }
            false -> {
                restoredShowResults = null
                resetViews()
                return
            }
            else -> {}
        }

        adapter?.h2(ArrayList())
        adapter?.R1(null)
        // Cleared so the focus listener does not reuse hits from an earlier query.
        results = null

        when {
            // An empty or blank query shows the recent list. It requires the surah list to be
            // loaded, and when it is not, the list stays empty.
            this.query.isNullOrBlank() -> {
                showResultsList()

                viewModel.surahList.value?.surahs?.let { surahs ->
                    adapter?.b0(RecentHeader(surahs))

                    // Called on the main thread. The section header is added only before the first
                    // entry, so no header appears when there are no recent searches.
                    val recent = RecentSearchEntity.getAll()
                    for (i in recent.indices) {
                        if (i == 0) {
                            adapter?.g0(HeaderItem(getString(R.string.quran_recent), { viewModel.theme }),
                                RecentHeaderComparator)
                        }
                        adapter?.b0(
                            RecentItem(
                                recent[i],
                                surahs,
                                viewModel.book.value?.bookId,
                                { viewModel.theme }
                            )
                        )
                    }
                }
            }

            else -> {
                showLoading()

                // Trimmed once here. The text search stores this trimmed form back into query, so
                // d0 pages with the same text.
                val queryString = query?.trim() ?: ""

                // Surah and ayah reference such as "2:255", "2-255" or "2/255"
                val pageRegex =
                    Regex("([1-9]|[1-9][0-9]|10[0-9]|11[0-4])[-:/]([1-9]|[1-9][0-9]|1[0-9]{2}|2[0-7][0-9]|28[0-6])")
                // Matches 1 to 9999 with no leading zero. That keeps toInt below from overflowing
                // or failing.
                val juzRegex = Regex("[1-9]\\d{0,3}")

                // Branches are tried in order. A plain number wins over a reference, and text
                // search needs at least 3 characters. For example, "2:255" fails juzRegex and
                // shows one ayah. "115:1" fails both patterns and is searched as text. "ab" shows
                // no results.
                when {
                    // A plain number may be a juz, a page or a surah number
                    juzRegex.matches(queryString) && queryString.toInt() <= 6236 -> {
                        // Shared by the surah step, which sets it immediately, and the page
                        // callback, which reads it before showing "no results".
                        var isPageFound = false

                        val number = queryString.toInt()

                        // A number can produce up to three sections. For example, "20" looks up
                        // juz 20, page 20 and surah 20. "300" only tries page 300, and "700" ends
                        // in no results.
                        if (number <= 30) {
                            App.backgroundExecutor().execute {
                                viewModel.juzRepository.getJuz(number)
                                    ?.let { juz ->
                                        val juzVerse = viewModel.textRepository
                                            .getByIndex(
                                                VerseIndexer.toIndex(
                                                    juz.startSurah.number,
                                                    juz.startAyah
                                                )
                                            )
                                        if (juzVerse != null) {
                                            App.mainExecutor().execute {
                                                // Drops the result if the fragment was detached or a
                                                // newer query started meanwhile.
                                                if (!isAdded || generation != searchGeneration) return@execute
                                                isPageFound = true
                                                showResultsList()
                                                getAdapter()?.g0(HeaderItem(
                                                    getString(R.string.quran_juz),
                                                    { viewModel.theme }
                                                    ),
                                                    JuzHeaderComparator
                                                )
                                                getAdapter()?.b0(
                                                    JuzItem(juz, juzVerse, { viewModel.theme })
                                                )
                                            }
                                        }
                                    }
                            }
                        }

                        if (number <= 604) {
                            App.backgroundExecutor().execute {
                                // Page numbers are 1-based, so "1" reads element 0. number is at
                                // most 604 here.
                                QuranPositions.getPageArray()[number - 1].let { page ->
                                    val pageVerse = viewModel.textRepository
                                        .getByIndex(
                                            VerseIndexer.toIndex(
                                                page[QuranPositions.PositionField.SURAH.ordinal],
                                                page[QuranPositions.PositionField.AYAH.ordinal]
                                            )
                                        )
                                    if (pageVerse != null) {
                                        App.mainExecutor().execute {
                                            if (!isAdded || generation != searchGeneration) return@execute
                                            isPageFound = true
                                            showResultsList()
                                            getAdapter()?.g0(HeaderItem(
                                                getString(R.string.quran_page),
                                                { viewModel.theme }
                                                ),
                                                PageHeaderComparator
                                            )
                                            getAdapter()?.b0(
                                                PageResultItem(page, pageVerse, { viewModel.theme })
                                            )
                                        }
                                    } else {
                                        // The page lookup is the only lookup that reports "no
                                        // results". It does so only if no juz or surah result has
                                        // set isPageFound by the time this runs.
                                        App.mainExecutor().execute {
                                            if (!isAdded || generation != searchGeneration) return@execute
                                            if (!isPageFound) showNoResults(0)
                                        }
                                    }
                                }
                            }
                        }

                        // Runs synchronously on the main thread, unlike the juz and page lookups,
                        // so no generation check is needed. It is skipped silently when the surah
                        // list is not loaded.
                        if (number <= 114) {
                            viewModel.surahList.value?.surahs
                                ?.getOrNull(number - 1)
                                ?.let {
                                    isPageFound = true
                                    showResultsList()
                                    adapter?.g0(HeaderItem(
                                        getString(R.string.quran_surah),
                                        { viewModel.theme }
                                        ),
                                        SurahHeaderComparator
                                    )
                                    adapter?.b0(
                                        SurahResultItem(it, { viewModel.theme })
                                    )
                                }
                        }

                        // Numbers from 605 to 6236 start no lookup at all, so "no results" is
                        // shown directly. Larger numbers fall through to the later branches.
                        if (!isPageFound && number > 604) {
                            showNoResults(0)
                        }
                    }

                    pageRegex.matches(queryString) -> {
                        // The two groups are the surah (1 to 114) and the ayah (1 to 286),
                        // whatever separator is used. An ayah number beyond that surah's length
                        // gives a null verse and "no results".
                        pageRegex.find(queryString)?.destructured?.let { (surahId, ayahId) ->
                            App.backgroundExecutor().execute {
                                val verse = viewModel.textRepository
                                    .getByIndex(
                                        VerseIndexer.toIndex(
                                            surahId.toInt(),
                                            ayahId.toInt()
                                        )
                                    )
                                App.mainExecutor().execute {
                                    if (!isAdded || generation != searchGeneration) return@execute
                                    if (verse != null) {
                                        showResultsList()
                                        getAdapter()?.g0(HeaderItem(
                                            getString(R.string.quran_ayah),
                                            { viewModel.theme }
                                            ),
                                            AyahHeaderComparator
                                        )
                                        getAdapter()?.b0(
                                            AyahItem(
                                                verse,
                                                { viewModel.theme }
                                                )
                                        )
                                    } else {
                                        showNoResults(0)
                                    }
                                }
                            }
                        }
                    }

                    // Shorter free text is not searched, so fewer than 3 characters go to the else
                    // branch.
                    queryString.length >= 3 -> {
                        query = queryString
                        runSearch(queryString, 0)
                    }

                    else -> {
                        showNoResults(0)
                    }
                }
            }
        }
    }

    /**
     * Linear search by surah number over the loaded list. Returns null when the list is not loaded
     * or has no match.
     */
    fun findSurahById(surahId: Int): SurahItem? {
        return viewModel.surahList.value?.surahs?.find { it.surah.number == surahId }
    }

    fun getAdapter() = adapter

    /**
     * Passes the search container and true to y.b.
     */
    fun showContainer() {
        searchContainer?.let { y.b(it, true) }
    }

    /**
     * Implemented by the host activity. Every call here goes through a safe cast, so the fragment
     * works with any activity but does nothing without this interface.
     */
    interface SearchCallbacks {
        fun getSearchButton(): ImageButton?
        fun getSearchEditText(): EditText?
        fun isSearchActive(): Boolean
        fun openJuz(juz: VerseInfo)
        fun openSurah(surahNumber: Int)
        fun openPage(page: IntArray)
        fun openAyah(ayah: SearchHit)
        fun setSearchQuery(query: String)
    }

    /**
     * Hands each error from the input stream to r.a.a.b instead of letting it end the app.
     */
    private object ErrorLogger : m.b.u.d<Throwable> {
        override fun accept(error: Throwable) {
            r.a.a.b(error)
        }
    }

    // Scope 0 searches the Arabic text, other values come from the chosen search book
    private fun getSearchScope(query: String): Int {
        // Any Arabic character in the query selects the Arabic text, whatever book is set in
        // preferences.
        return if (isArabic(query)) 0 else preferences.searchBookId
    }

    /**
     * Case-insensitive substring match on the surah name or its translated name. Arabic queries
     * are checked against arabicSurahs, others against the surah list. Either list counts as empty
     * when not loaded.
     */
    private fun filterSurahs(query: String): List<k.a.b.i.a<*>> {
        val list = ArrayList<k.a.b.i.a<*>>()
        val surahs: List<SurahItem> = if (isArabic(query)) {
            viewModel.arabicSurahs.value ?: emptyList()
        } else {
            viewModel.surahList.value?.surahs ?: emptyList()
        }
        for (i in surahs.indices) {
            val surah = surahs[i]
            if (surah.name.contains(query, true) || surah.translatedName?.contains(query, true) == true) {
                list.add(SurahResultItem(surah, { viewModel.theme }))
            }
        }
        return list
    }

    private fun isArabic(query: String): Boolean {
        // True if any character lies in U+0600 to U+06FF, so mixed Latin and Arabic text counts as
        // Arabic.
        return Regex("[\u0600-\u06ff]+").containsMatchIn(query)
    }

    @SuppressLint("Range")
    private fun runSearch(query: String, offset: Int) {
        // Stays 0 for later pages, so "no results" for a page beyond the first does not depend on
        // surah matches.
        var surahsCount = 0
        if (offset == 0) {
            val surahsResult = filterSurahs(query)
            surahsCount = surahsResult.size
            // Counts the surah rows plus their header. d0 subtracts it when working out the next
            // offset, for example 3 matches give 4.
            surahItemsCount = if (surahsCount > 0) surahsCount + 1 else 0
            if (surahsCount > 0) {
                    adapter?.g0(
                        HeaderItem(
                            getString(R.string.quran_surahs) + " (" + AppUtils.toArabicDigits(
                                surahsCount.toString(),
                                false
                            ) + ")",
                            { viewModel.theme }
                        ),
                        SurahsHeaderComparator
                    )
                    adapter?.c0(-1, surahsResult)
            }
        }

        // Scopes 0 and 1 use the view model's textRepository. Any other id goes to
        // TextEntity.findText with that book id.
        val scopeId = getSearchScope(query)
        // The worker lambda sets results as a side effect, which the focus listener relies on. The
        // subscriber then builds rows on the main thread. updateQuery calls g() on this value
        // before starting a new search.
        queryDisposable =
            m.b.l_2.m("").y(m.b.y.a.a()).o(m.b.y.a.a())
                .n { _ ->
                    results = when (scopeId) {
                        0, 1 -> {
                            val translationHits = viewModel.textRepository.search(query, resultsPerPage, offset)
                            // The total match count is separate from the page of hits. It feeds
                            // the header count and the total handed to U1.
                            val translationFound = viewModel.textRepository.countMatches(query)

                            Pair(translationHits, translationFound)
                        }
                        else -> TextEntity.findText(scopeId, query, offset, resultsPerPage)
                    }
                    results!!
                }
                .o(m.b.s.c.a.a())
                .v({ result ->
                    if ((activity as? SearchCallbacks)?.isSearchActive() == true) {
                        // If the activity reports search as active when the result arrives, the
                        // result is ignored and nothing is added.
                        return@v
                    }

                    // Shows the list if either text hits or surah matches exist. For example, 3
                    // matching surahs and no text hits still show the surah section.
                    if (result.first.isNotEmpty() || surahsCount > 0) {
                        // Paging settings and the translations header are set only for the first
                        // page. Later pages only append hits.
                        if (offset == 0) {
                            showResultsList()

                            getAdapter()?.T1(2)
                            getAdapter()?.S1(this, PageItem())
                            getAdapter()?.Q1(resultsPerPage)
                            // The total counts surah rows as well. For example, 45 text matches
                            // and 3 surahs give 48.
                            getAdapter()?.U1(result.second + surahsCount)

                            if (result.first.isNotEmpty()) {
                                    getAdapter()?.g0(
                                        HeaderItem(
                                            getString(R.string.quran_translations) + " (" + AppUtils.toArabicDigits(
                                                result.second.toString(),
                                                false
                                            ) + ")",
                                            { viewModel.theme }
                                        ),
                                        TranslationsHeaderComparator
                                    )
                            }
                        }

                        // Each row keeps the scope and query, so it knows which text it came from
                        // and what was searched.
                        val list = ArrayList<AyahResultItem>()
                        for (verse in result.first) {
                            list.add(AyahResultItem(verse, scopeId, query) {
                                viewModel.theme
                            })
                        }
                        getAdapter()?.w1(list)
                    } else {
                        // Empty later pages are ignored, so running past the last hit keeps the
                        // rows already shown.
                        if (offset == 0) {
                            showNoResults(0)
                        }
                    }
                }, {
                    // On failure the spinner is hidden, a short toast is shown and the error is
                    // logged. The list keeps whatever it already had.
                    hideLoading()

                    Toast.makeText(
                        activity,
                        getString(R.string.quran_extract_error),
                        Toast.LENGTH_SHORT
                    ).show()

                    r.a.a.b(it)
                    })
    }

    /**
     * The query of the current search. It is null or blank while recents are shown.
     */
    private var query: String? = null
    /**
     * Hits from the latest page together with the total match count. Null between a refresh and
     * the first finished search.
     */
    private var results: Pair<List<SearchHit>, Int>? = null
    /**
     * Set only by runSearch on the first page. d0 relies on it to skip surah rows when computing
     * offsets.
     */
    private var surahItemsCount = 0

    private var queryDisposable: m.b.t.b? = null

    /**
     * Central entry point for a query change, used by the input observer, the search button and
     * onStart.
     */
    private fun updateQuery(query: String?) {
        this.query = query

        (activity as? SearchCallbacks)?.getSearchButton()?.let { btn ->
            y.b(btn, !this.query.isNullOrEmpty())
        }

        // Called before refreshResults, so a running text search does not finish into the list of
        // the new query.
        queryDisposable?.g()

        refreshResults()
    }

    /**
     * Read when saving state. Also false before the first onStart has bound the list.
     */
    val isResultsVisible: Boolean
        get() = searchRecycler != null && searchRecycler!!.visibility == View.VISIBLE

    val isNoResultsVisible: Boolean
        get() = noResultsContainer != null && noResultsContainer!!.visibility == View.VISIBLE

    /**
     * Every caller passes 0, which makes the no-results panel shown. The spinner and list are
     * hidden in the same step.
     */
    fun showNoResults(offset: Int) {
        showContainer()

        noResultsContainer?.let { y.b(it, offset == 0) }
        hideLoading()
        hideRecycler()
    }

    fun hideNoResults() {
        noResultsContainer?.let { y.b(it, false) }
    }

    /**
     * Hides the list and no-results panel, so only the spinner is in the container while a lookup
     * runs.
     */
    fun showLoading() {
        showContainer()

        loadingContainer?.let { y.b(it, true) }
        hideRecycler()
        hideNoResults()
    }

    fun hideLoading() {
        loadingContainer?.let { y.b(it, false) }
    }

    /**
     * Unlike the other helpers, this passes the list to y.a, not y.b.
     */
    fun hideRecycler() {
        searchRecycler?.let { y.a(it, true) }
    }

    fun hideSearchContainer() {
        searchContainer?.let { y.b(it, false) }
    }

    /**
     * Shows the list and hides the spinner and no-results panel. Lookups that return several
     * sections call it once per section.
     */
    fun showResultsList() {
        showContainer()
        searchRecycler?.let { y.b(it, true) }
        hideLoading()
        hideNoResults()
    }

    /**
     * Reapplies the colours and redraws every row, so rows pick up the current theme.
     */
    fun refreshAdapter() {
        applyThemeColors()

        adapter?.notifyDataSetChanged()
    }

    /**
     * Does nothing before the view exists. The colours and drawables all come from the shared view
     * model's current theme.
     */
    private fun applyThemeColors() {
        view?.let {
            val theme = viewModel.theme
            searchContainer?.setBackgroundColor(ContextCompat.getColor(it.context, theme.searchBackgroundColor))
            view?.findViewById<ImageView>(R.id.icon)?.background =
                ContextCompat.getDrawable(it.context, theme.searchIconBackground)
            view?.findViewById<TextView>(R.id.no_results)
                ?.setTextColor(ContextCompat.getColor(it.context, theme.primaryTextColor))
            view?.findViewById<TextView>(R.id.no_results_description)
                ?.setTextColor(ContextCompat.getColor(it.context, theme.secondaryTextColor))
        }
    }

    /**
     * Loads the next block of text hits for the current query. Surah rows are added only on the
     * first page, so they are never repeated. With 3 surahs, surahItemsCount is 4, and
     * lastPosition 25 gives offset 20.
     */
    override fun d0(lastPosition: Int, currentPage: Int) {
        query?.let {
            // The offset is lastPosition less the translations header and any surah items with
            // their header. For example, 21 with no surahs gives offset 20, the second block when
            // resultsPerPage is 20.
            runSearch(it, lastPosition - 1 - surahItemsCount)
        }
    }

    override fun F(newItemsSize: Int) {
    }

    companion object {
        /**
         * Page size for text searches. The adapter receives it through Q1, and runSearch uses it
         * as the limit for each block.
         */
        val resultsPerPage = 20
    }
}
