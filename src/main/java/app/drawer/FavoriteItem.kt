/*
 * Displays one saved favourite as a list row, in the same way as the bookmark row, and adds the
 * verse's Arabic text. There is no icon and no date. The adapter creates a FavoriteViewHolder from
 * the favourite layout and then binds it, reading the theme from colorProvider each time. Each
 * text field is filled with a precomputed-text future, and a missing title or Arabic text becomes
 * an empty string.
 */
package app.drawer

import android.view.View
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.quran.menu.ReadingTheme
import app.quran.model.Favorite
import app.quran.model.PageLookup
import app.quran.model.Surah
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * The header supplies the surah title and may be null.
 */
class FavoriteItem(
    val favorite: Favorite,
    private val header: Surah?,
    private val colorProvider: () -> ReadingTheme) : AbstractFlexibleItem<RecyclerView.ViewHolder>() {
    /**
     * The flags only allow selection, matching the bookmark rows.
     */
    init {
        setDraggable(false)
        setSwipeable(false)
        setSelectable(true)
    }

    override fun getLayoutRes(): Int {
        return R.layout.quran_drawer_favorite_list_item
    }

    /**
     * Favourites with the same index compare equal, whatever their text or position.
     */
    override fun equals(other: Any?): Boolean {
        return other is FavoriteItem && favorite.index == other.favorite.index
    }

    /**
     * The hash is consistent with equals because both use only favorite.index.
     */
    override fun hashCode(): Int {
        return favorite.index
    }

    /**
     * The cast fails unless the holder came from createViewHolder below.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        bindFavorite(adapter,holder as FavoriteViewHolder,position,payloads)
    }

    /**
     * Uses the favourite-specific text colours, but takes the separator line drawable from the
     * bookmark theme entry. Contexts come from lineView.
     */
    fun bindFavorite(adapter: FlexibleAdapter<IFlexible<*>>, holder: FavoriteViewHolder, position: Int, payloads: List<Any>) {
        ViewCompat.setBackground(holder.lineView, ContextCompat.getDrawable(holder.lineView.getContext(), colorProvider().bookmarkItemLineColor))
        holder.surahTitleView.setTextColor(ContextCompat.getColor(holder.lineView.getContext(), colorProvider().favoriteItemText1Color))
        holder.indexView.setTextColor(ContextCompat.getColor(holder.lineView.getContext(), colorProvider().favoriteItemText2Color))
        holder.pageNumberView.setTextColor(ContextCompat.getColor(holder.lineView.getContext(), colorProvider().favoriteItemText1Color))
        holder.textView.setTextColor(ContextCompat.getColor(holder.lineView.getContext(), colorProvider().favoriteItemText3Color))
        val surahTitleView: AppCompatTextView = holder.surahTitleView as AppCompatTextView
        surahTitleView.setTextFuture(PrecomputedTextCompat.getTextFuture(header?.title ?: "", surahTitleView.getTextMetricsParamsCompat(), null))
        val pageNumberView: AppCompatTextView = holder.pageNumberView as AppCompatTextView
        // favorite.suraAyah must be set or the !! throws. The displayed page is computed by
        // PageLookup.pageForAyah from its page and offset.
        pageNumberView.setTextFuture(PrecomputedTextCompat.getTextFuture(AppUtils.toArabicDigits(PageLookup.pageForAyah(favorite.suraAyah!!.page, favorite.suraAyah!!.offset).toString(), false), pageNumberView.getTextMetricsParamsCompat(), null))
        val indexView: AppCompatTextView = holder.indexView as AppCompatTextView
        // Shows the raw page and offset separated by a colon, for example 2 and 255 give "2:255"
        // before digit conversion.
        indexView.setTextFuture(PrecomputedTextCompat.getTextFuture(AppUtils.toArabicDigits(favorite.suraAyah!!.page.toString() + ":" + favorite.suraAyah!!.offset, false), indexView.getTextMetricsParamsCompat(), null))
        val textView: AppCompatTextView = holder.textView as AppCompatTextView
        // A null arabicText shows as an empty string instead of failing.
        textView.setTextFuture(PrecomputedTextCompat.getTextFuture(favorite.arabicText ?: "", textView.getTextMetricsParamsCompat(), null))
    }


    /**
     * Child views are found once per holder and reused across rebinds.
     */
    class FavoriteViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter) {
        val surahTitleView: TextView
        val textView: TextView
        val pageNumberView: TextView
        val indexView: TextView
        val lineView: View

        init {
            surahTitleView = view.findViewById<TextView>(R.id.surahTitle)
            textView = view.findViewById<TextView>(R.id.text)
            pageNumberView = view.findViewById<TextView>(R.id.pageNumber)
            indexView = view.findViewById<TextView>(R.id.index)
            lineView = view.findViewById<View>(R.id.line)
        }
    }

    /**
     * The view comes from the favourite layout, which must hold the text, index, pageNumber,
     * surahTitle and line ids.
     */
    override fun createViewHolder(@NonNull view: View,@NonNull adapter: FlexibleAdapter<IFlexible<*>>): FavoriteViewHolder {
        return  FavoriteViewHolder(view, adapter)
    }


}
