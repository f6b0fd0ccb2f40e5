/*
 * Feeds the mixed dashboard list of HomeItems into a RecyclerView and uses each item's layout
 * resource id as its view type, so onCreateViewHolder can build the matching holder. The five
 * callbacks are handed to the holders when they are created. Category, all and favorites clicks go
 * to CategoryViewHolder, recent clicks to RecentItemViewHolder, and the tip close click to
 * TipViewHolder.
 */
package app.dhikr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import app.dhikr2.HomeItem
import app.ui.binding.DhikrCategoryBinding
import app.ui.binding.DhikrDashboardIntroBinding
import app.ui.binding.ItemDhikrDashboardRecentDhikrBinding
import com.beltero.android.sajde.R

class DashboardAdapter(
    private val onCategoryItemClickListener: (categoryId: Int) -> Unit,
    private val onAllItemClickListener: () -> Unit,
    private val onFavoriteItemClickListener: () -> Unit,
    private val onRecentItemClickListener: (dhikrId: Int, isJamaatDhikr: Boolean) -> Unit,
    private val onTipCloseClickListener: () -> Unit
) : AttachAwareAdapter<HomeItem, BindingViewHolder<HomeItem>>(RecentItemDiffCallback()) {

    /**
     * Ids of all HomeItem kinds share one space here, since only the numeric id is used.
     */
    override fun getItemId(position: Int): Long = getItem(position).id.toLong()

    override fun getItemViewType(position: Int): Int {
        // The when has no else, so it compiles only because it covers every HomeItem subtype; a
        // new subtype needs a layout here and a branch below.
        return when (getItem(position)) {
            is HomeItem.CategoryItem -> R.layout.item_dhikr_dashboard_category
            is HomeItem.RecentDhikrItem -> R.layout.item_dhikr_dashboard_recent_dhikr
            is HomeItem.IntroItem -> R.layout.item_dhikr_dashboard_intro
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<HomeItem> {
        // Any view type other than the three layouts listed throws IllegalStateException.
        return when (viewType) {
            R.layout.item_dhikr_dashboard_category -> CategoryViewHolder(
                DhikrCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onCategoryItemClickListener, onAllItemClickListener, onFavoriteItemClickListener
            )
            R.layout.item_dhikr_dashboard_recent_dhikr -> RecentItemViewHolder(
                ItemDhikrDashboardRecentDhikrBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onRecentItemClickListener
            )
            R.layout.item_dhikr_dashboard_intro -> TipViewHolder(
                DhikrDashboardIntroBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onTipCloseClickListener
            )
            else -> throw IllegalStateException("Invalid viewType: $viewType")
        }
    }
}
