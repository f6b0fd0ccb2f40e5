/*
 * Shows one dashboard category tile. bind and bindPartial store the CategoryItem and fill the
 * title, Glide-loaded image, icon and plural count. A throttled click on the whole tile is
 * reported as the all entry, the favorites entry or a numbered category. bindPartial takes
 * RecentField values and redraws only those parts, and onRecycle cancels the image load before the
 * holder is reused.
 */
package app.dhikr.adapter

import app.adapter.BindingViewHolder
import app.dhikr2.HomeItem
import app.dhikr2.RecentField
import app.ui.binding.DhikrCategoryBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.clipRoundCornersRes
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class CategoryViewHolder(
    private val binding: DhikrCategoryBinding,
    private val onCategoryItemClickListener: (Int) -> Unit,
    private val onAllItemClickListener: () -> Unit,
    private val onFavoriteItemClickListener: () -> Unit
) : BindingViewHolder<HomeItem>(binding) {

    /**
     * Set by both bind and bindPartial and read by the click handler, so a tile must be bound
     * before it can be clicked.
     */
    lateinit var item: HomeItem.CategoryItem

    init {
        binding.root.apply {
            clipRoundCornersRes(R.dimen.rendator_name_image_round_corner)
            setThrottleOnClickListener {
                // isAll is checked before isFavorites, so an item with both flags goes to the all
                // listener; a plain category with a null categoryId sends no callback.
                if (item.isAll) {
                    onAllItemClickListener()
                } else if (item.isFavorites) {
                    onFavoriteItemClickListener()
                } else {
                    item.categoryId?.let { onCategoryItemClickListener(it) }
                }
            }
        }
    }

    private fun bindCount(item: HomeItem.CategoryItem) {
        // item.count both selects the plural form and fills in the number, so a count of 3 picks
        // the locale's form for 3 and prints 3.
        binding.countTextView.text = binding.countTextView.resources.getQuantityString(R.plurals.dhikrs, item.count, item.count)
    }

    private fun bindIcon(item: HomeItem.CategoryItem) {
        // A null icon falls back to resource id 0, which clears the image instead of keeping the
        // previous item's icon.
        binding.iconImageView.setImageResource(item.icon ?: 0)
    }

    private fun bindImage(item: HomeItem.CategoryItem) {
        val cornerRadius =
            binding.imageView.resources.getDimensionPixelSize(R.dimen.rendator_name_image_round_corner)
        binding.imageView.apply {
            // One placeholder covers both loading and error. CenterCrop runs before RoundedCorners
            // so the corners are cut from the cropped bitmap, with the same radius as the root's
            // clip.
            Glide.with(this)
                .load(item.drawable)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.bg_rendator_image_placeholder2)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(cornerRadius))
                )
                .error(R.drawable.bg_rendator_image_placeholder2)
                .into(this)
        }
    }

    private fun bindTitle(item: HomeItem.CategoryItem) {
        binding.titleTextView.text = item.title
    }

    private fun bindField(item: HomeItem.CategoryItem, field: Any) {
        when (field) {
            RecentField.CATEGORY_TITLE -> bindTitle(item)
            RecentField.CATEGORY_IMAGE -> bindImage(item)
            RecentField.CATEGORY_ICON -> bindIcon(item)
            RecentField.CATEGORY_COUNT -> bindCount(item)
            else -> Unit
        }
    }

    override fun bind(item: HomeItem) {
        item as HomeItem.CategoryItem
        this.item = item
        bindTitle(item)
        bindImage(item)
        bindIcon(item)
        bindCount(item)
    }

    override fun bindPartial(item: HomeItem, fields: Set<Any>) {
        item as HomeItem.CategoryItem
        this.item = item
        fields.forEach { bindField(item, it) }
    }

    override fun onRecycle() {
        super.onRecycle()
        binding.imageView.apply {
            // Cancels any pending load so a late image cannot land in this view after it is
            // rebound to another item.
            Glide.with(this).clear(this)
        }
    }
}
