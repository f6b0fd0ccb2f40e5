/*
 * Row holder that shows the jamaat entries of a JamaatDhikrContainerItem as ViewPager2 pages with
 * a TabLayout above them. It keeps one JamaatAdapter for its whole life. A full bind, or a
 * JAMAAT_LIST payload, submits the new list to that adapter and replaces the tab mediator. The
 * page-change callback is registered in init, removed on recycle, and removed then re-added on
 * every full bind, so it is not registered twice.
 */
package app.dhikr.adapter

import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import app.adapter.BindingViewHolder
import app.dhikr.DhikrTheme
import app.dhikr2.RendaTorField
import app.dhikr2.DhikrListItem
import app.dhikr2.DhikrListItem.JamaatDhikrContainerItem
import logging.Logger
import app.ui.binding.JamaatTabContainerBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class JamaatContainerViewHolder(
    lifecycleOwner: LifecycleOwner,
    color: () -> DhikrTheme,
    private val binding: JamaatTabContainerBinding,
    onJamaatItemClickListener: (id: Int) -> Unit,
) : BindingViewHolder<DhikrListItem>(binding) {

    /**
     * Set on every bind, full or partial. Reading it before the first bind throws.
     */
    lateinit var jamaatItem: JamaatDhikrContainerItem
    /**
     * Kept so that the previous mediator can be detached before a new one is attached.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    private val pagerAdapter = JamaatAdapter(lifecycleOwner, color, onJamaatItemClickListener)

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            Logger.log("onPageSelected: $position")
        }
    }

    init {
        // Stable ids must be enabled before the pager takes the adapter, because RecyclerView
        // refuses this change once the adapter has observers.
        pagerAdapter.setHasStableIds(true)
        with(binding.viewPager) {
            adapter = pagerAdapter
            // Keeps one page on each side of the current one created.
            offscreenPageLimit = 1
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    override fun bind(item: DhikrListItem) {
        bindItem(item as JamaatDhikrContainerItem)
    }

    override fun bindPartial(item: DhikrListItem, changedFields: Set<Any>) {
        bindPartial(item as JamaatDhikrContainerItem, changedFields)
    }

    override fun onRecycle() {
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onRecycle()
    }

    private fun bindItem(item: JamaatDhikrContainerItem) {
        jamaatItem = item
        // Unregistering first stops a rebind of the same holder from adding the callback a second
        // time, since init has already registered it.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        bindTabs(item)
    }

    private fun bindPartial(item: JamaatDhikrContainerItem, changedFields: Set<Any>) {
        jamaatItem = item
        // For this row type DhikrItemDiffCallback only produces JAMAAT_LIST. Any other value
        // matches no branch in applyChange and is ignored.
        changedFields.forEach { change ->
            applyChange(item, change)
        }
    }

    private fun applyChange(item: JamaatDhikrContainerItem, change: Any) {
        when (change) {

            RendaTorField.JAMAAT_LIST -> {
                bindTabs(item)
            }

        }
    }

    private fun bindTabs(item: JamaatDhikrContainerItem) {
        pagerAdapter.submitList(item.items)
        // The old mediator is detached before a new one is attached to the same tab layout and
        // pager, so two mediators never drive the tabs at once.
        tabLayoutMediator?.detach()
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.also { tabLayoutMediator = it }.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {

    }
}
