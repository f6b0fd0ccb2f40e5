/*
 * Shows one page of Quran translation as a vertical list, built from page data held in a view
 * model that all page fragments in the activity share. On view creation it reads its page number
 * from the arguments, sets up the list and adapter, subscribes to the load-state and page-data
 * streams, and then asks the view model to load its page. Each callback checks the page number,
 * because every page observes the same streams. Each ayah becomes a list row, and a surah header
 * row goes before it when it is ayah 1.
 */
package com.beltero.android.sajde.quran2.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BaseFragment
import app.ui.binding.QuranReadTranslationPageBinding
import quran.translation.QuranItem
import quran.translation.QuranTranslationAdapter

class QuranTranslationFragment : BaseFragment() {

    private var binding: QuranReadTranslationPageBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView; the observers are bound to
     * viewLifecycleOwner, so they stop before the binding is cleared.
     */
    private val requireBinding get() = binding!!

    /**
     * Stays 1 when no argument was set, and it selects this fragment's slice of the shared state.
     */
    private var pageNumber = 1
    private var adapter: QuranTranslationAdapter? = null

    /**
     * Scoped to the activity, so every page fragment gets the same instance and the same cached
     * pages.
     */
    private val viewModel by activityViewModels<QuranReadingViewModel>()

    private fun observeViewModel() {
        // Loading and error states are sent for every page; only those matching this page change
        // the views, and the progress bar follows state.isLoading.
        viewModel.extractStateLive.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is QuranExtractState.Loading -> if (state.page == pageNumber) {
                    requireBinding.errorTextView.isVisible = false
                    requireBinding.translationRecyclerView.isVisible = false
                    requireBinding.progressBar.isVisible = state.isLoading
                }
                is QuranExtractState.Error -> if (state.page == pageNumber) {
                    requireBinding.progressBar.isVisible = false
                    requireBinding.translationRecyclerView.isVisible = false
                    requireBinding.errorTextView.isVisible = true
                    requireBinding.errorTextView.text = state.message
                }
            }
        })
        // The map is keyed by page number; a null map or a missing page leaves the list as it is.
        viewModel.translationPagesLive.observe(viewLifecycleOwner, Observer {
            it?.get(pageNumber)?.let { bookItems ->
                requireBinding.translationRecyclerView.isVisible = true

                val textSize = viewModel.getTranslationTextSize()
                val items = arrayListOf<QuranItem>()
                bookItems.forEach { item ->
                    // surah item
                    if (item.ayatNumber == 1) {
                        // The title comes from the translated surahs first, then the surah list, and is
                        // empty if neither has this surah.
                        val bookTitle = (viewModel.translatedSurahsDistinctLive.value)?.firstOrNull { book ->
                            book.surahBase.surahId == item.surahNumber
                        }?.title ?: viewModel.getSurahsList.value?.firstOrNull { book ->
                            book.surahBase.surahId == item.surahNumber
                        }?.title ?: ""
                        // Header ids are offset by 10000, so surah 2's header gets id 10002, while
                        // ayah rows use item.index.
                        val surahItem = QuranItem.SurahItem(
                            id = 10000 + item.surahNumber,
                            textSize = textSize,
                            surahNumber = item.surahNumber,
                            name = bookTitle
                        )
                        items.add(surahItem)
                    }
                    // ayat item
                    val ayatItem = QuranItem.AyahItem(
                        id = item.index,
                        textSize = textSize,
                        ayahNumber = item.ayatNumber,
                        text = item.text
                    )
                    items.add(ayatItem)
                }
                // A new list is built and submitted each time the page map changes.
                adapter?.submitList(items)
            }
        })

    }

    private fun setupRecyclerView(view: View) {
        // Forces left-to-right layout on the page root, whatever the locale direction is.
        ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_LTR)
        val recyclerView = requireBinding.translationRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(
            view.context,
            LinearLayoutManager.VERTICAL,
            false
        )
        adapter = QuranTranslationAdapter(
            colorProvider = { viewModel.getReadingTheme() }
        )
        recyclerView.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        this.binding = QuranReadTranslationPageBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageNumber = arguments?.getInt("PAGE_NUMBER", 1) ?: 1
        setupRecyclerView(view)
        observeViewModel()
        // Called after both observers are attached, and the results arrive through those two
        // streams.
        viewModel.loadTranslationPage(pageNumber)
    }

    companion object {
        /**
         * The page number is stored in the arguments under "PAGE_NUMBER", the same key that
         * onViewCreated reads.
         */
        fun newInstance(pageNumber: Int) = QuranTranslationFragment().apply {
            arguments = Bundle().apply {
                putInt("PAGE_NUMBER", pageNumber)
            }
        }
    }
}
