/*
 * Hosts one horizontal row of wallpaper thumbnails inside the outer feed. A full bind casts the
 * row to ListItem, gives the inner RecyclerView a new horizontal layout manager and a new
 * WallpaperItemAdapter, sizes its height from dimension resources and submits the items. Partial
 * binds reuse that adapter: a LIST payload resubmits the items, and a TYPE payload resizes and
 * rebinds. All rows share the recycled view pool passed in, and one spacing value feeds both the
 * item decoration and the prefetch count.
 */
package app.wallpaper.list

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beltero.android.sajde.R
import com.beltero.android.sajde.dpToPx

import app.adapter.BindingViewHolder
import app.adapter.RecyclerItem
import spacing.SpacingDecoration
import app.ui.binding.WallpaperRowBinding
import app.wallpaper.gallery.FeedItemChange
import app.wallpaper.gallery.WallpaperItem
import app.wallpaper.gallery.WallpaperLayoutType
import app.wallpaper.gallery.WallpaperRow

class WallpaperListViewHolder(
    private val binding: WallpaperRowBinding,
    private val screenWidth: () -> Int,
    private val recycledViewPool: RecyclerView.RecycledViewPool,
    private val useArgb888: () -> Boolean,
    private val onItemClickListener: (View, WallpaperItem, Int) -> Unit,
    private val onItemLoaded: (Int, RecyclerView.ViewHolder) -> Unit
) : BindingViewHolder<WallpaperRow>(binding), RecyclerItem {

    /**
     * 10dp in pixels, used both for the gap between thumbnails and in the prefetch sum, so the two
     * stay in step.
     */
    private val itemSpacing: Int = dpToPx(10.0)

    lateinit var item: WallpaperRow.ListItem

    /**
     * Null until the first full bind, so payload updates before that do nothing.
     */
    private var adapter: WallpaperItemAdapter? = null

    private fun computeListSize(item: WallpaperRow.ListItem): Pair<Int, Int> {
        // Circles use one dimension for both sides, so the pair describes a square.
        val (widthRes, heightRes) = when(item.type) {
            WallpaperLayoutType.RECTANGULAR -> R.dimen.wallpaper_width to R.dimen.wallpaper_height
            WallpaperLayoutType.CIRCLE -> R.dimen.wallpaper_width_circle to R.dimen.wallpaper_width_circle
        }

        val resources = binding.root.context.resources
        return resources.getDimensionPixelSize(widthRes) to resources.getDimensionPixelSize(heightRes)
    }

    /**
     * A TYPE payload resizes the height, updates the prefetch count and rebinds the thumbnails.
     * bindWithPayloads has already switched the adapter's layoutType before this runs.
     */
    private fun updatePayload(item: WallpaperRow.ListItem, payload: Any?) = when (payload) {
        FeedItemChange.LIST -> updateList(item)
        FeedItemChange.TYPE -> {
            val listSize = computeListSize(item)
            setListHeight(listSize.second)
            (binding.listRecyclerView.layoutManager as? LinearLayoutManager)?.initialPrefetchItemCount =
                screenWidth.invoke() / (listSize.first + itemSpacing) + 1
            adapter?.notifyDataSetChanged()
        }
        else -> {}
    }

    private fun updateList(item: WallpaperRow.ListItem) {
        // submitList diffs the new items against the current ones with ItemDiffCallback, so
        // changed thumbnails receive payload binds instead of full ones.
        adapter?.submitList(item.items)
    }

    private fun setListHeight(height: Int) {
        with(binding) {
            val params = listRecyclerView.layoutParams
            // Reassigning layoutParams makes the view request a new layout; changing the height
            // field alone would not.
            params.height = height
            listRecyclerView.layoutParams = params
        }
    }

    override fun getId(): Long = itemId

    override fun getViewHolder(): RecyclerView.LayoutManager? {
        return binding.listRecyclerView.layoutManager
    }

    override fun bind(item: WallpaperRow) {
        bindItem(item)
    }

    override fun bindPartial(item: WallpaperRow, fields: Set<Any>) {
        bindWithPayloads(item, fields)
    }

    fun getListRecyclerView(): RecyclerView {
        return binding.listRecyclerView
    }

    fun bindItem(item: WallpaperRow) {
        val listItem = item as WallpaperRow.ListItem
        this.item = listItem

        val (width, height) = computeListSize(listItem)

        with(binding.listRecyclerView) {
            // Example: a screenWidth of 1080, width 300 and itemSpacing 30 give 1080 / 330 = 3,
            // plus 1, so 4 items are prefetched.
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false).apply {
                // Prefetch enough items to fill the screen width
                initialPrefetchItemCount = screenWidth.invoke() / (width + itemSpacing) + 1
            }

            // apply runs before the assignment, so stable ids and layoutType are set before the
            // RecyclerView attaches to the adapter, as setHasStableIds requires. Each full bind
            // replaces the adapter and drops the previous list.
            adapter = WallpaperItemAdapter(useArgb888, onItemClickListener, onItemLoaded).apply {
                setHasStableIds(true)
                layoutType = listItem.type
                this@WallpaperListViewHolder.adapter = this
            }
        }

        setListHeight(height)
        updateList(listItem)
    }

    fun bindWithPayloads(item: WallpaperRow, fields: Set<Any>) {
        val listItem = item as WallpaperRow.ListItem
        this.item = listItem

        // Set before payload dispatch, so holders created from a LIST payload also use the new
        // type.
        adapter?.layoutType = listItem.type

        fields.forEach { updatePayload(listItem, it) }
    }

    init {
        // Done once in init, because each addItemDecoration call stacks another decoration; the
        // shared pool lets thumbnail holders move between rows.
        binding.listRecyclerView.let { recyclerView ->
            recyclerView.setRecycledViewPool(recycledViewPool)
            recyclerView.addItemDecoration(SpacingDecoration(itemSpacing))
        }
    }
}
