/*
 * Displays one saved bookmark as a row in a FlexibleAdapter list, showing the surah title, a
 * derived page number, the creation time and a page:offset index. The adapter inflates the layout
 * named by getLayoutRes, wraps it in a BookmarkViewHolder through createViewHolder, and then calls
 * bindViewHolder on each bind. Theme colours are read from colorProvider on every bind, so a
 * rebind after a theme switch picks up the new colours. All text is set through precomputed-text
 * futures so that layout measurement can happen off the main thread.
 */
package app.drawer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.quran.menu.ReadingTheme
import app.quran.model.Bookmark
import app.quran.model.PageLookup
import app.quran.model.Surah
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * Wraps a Bookmark. A null header leaves the title empty.
 */
class BookmarkItem(
	val bookmark: Bookmark,
	private val header: Surah?,
	private val colorProvider: () -> ReadingTheme) : AbstractFlexibleItem<RecyclerView.ViewHolder>() {
	/**
	 * Rows can be selected but not dragged or swiped, so the adapter's touch helpers ignore them.
	 */
	init {
		setDraggable(false)
		setSwipeable(false)
		setSelectable(true)
	}

	override fun getLayoutRes(): Int {
		return R.layout.quran_drawer_bookmark_list_item
	}

	/**
	 * Identity depends only on bookmark.index. Two items for the same index are treated as the
	 * same row even if their other fields differ, and the adapter relies on this when matching
	 * items.
	 */
	override fun equals(other: Any?): Boolean {
		return other is BookmarkItem && bookmark.index == other.bookmark.index
	}

	/**
	 * Returns the same index that equals compares, which keeps equal items in the same hash
	 * bucket.
	 */
	override fun hashCode(): Int {
		return bookmark.index
	}

    /**
     * The holder must be the BookmarkViewHolder built by createViewHolder; any other holder type
     * throws ClassCastException.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
		bindBookmark(adapter,holder as BookmarkViewHolder,position,payloads)
	}

    /**
     * Calls colorProvider() once for each colour. Every context lookup uses the icon view's
     * context.
     */
    fun bindBookmark(adapter: FlexibleAdapter<IFlexible<*>>, holder: BookmarkViewHolder, position: Int, payloads: List<Any>) {
        ViewCompat.setBackground(holder.bookmarkIcon, ContextCompat.getDrawable(holder.bookmarkIcon.getContext(), colorProvider().listBookmarkIcon))
        ViewCompat.setBackground(holder.lineView, ContextCompat.getDrawable(holder.bookmarkIcon.getContext(), colorProvider().bookmarkItemLineColor))
        holder.surahTitleView.setTextColor(ContextCompat.getColor(holder.bookmarkIcon.getContext(), colorProvider().bookmarkItemText1Color))
        holder.pageNumberView.setTextColor(ContextCompat.getColor(holder.bookmarkIcon.getContext(), colorProvider().bookmarkItemText1Color))
        holder.dateView.setTextColor(ContextCompat.getColor(holder.bookmarkIcon.getContext(), colorProvider().bookmarkItemText2Color))
        holder.indexView.setTextColor(ContextCompat.getColor(holder.bookmarkIcon.getContext(), colorProvider().bookmarkItemText2Color))
        // The cast requires the layout's views to be AppCompatTextView instances at runtime, since
        // only those support setTextFuture.
        val surahTitleView: AppCompatTextView = holder.surahTitleView as AppCompatTextView
        surahTitleView.setTextFuture(PrecomputedTextCompat.getTextFuture(header?.title ?: "", surahTitleView.getTextMetricsParamsCompat(), null))
        val pageNumberView: AppCompatTextView = holder.pageNumberView as AppCompatTextView
        // bookmark.suraAyah must be non-null or the !! throws. Its page and offset are mapped
        // through PageLookup.pageForAyah, and the result is converted by AppUtils.toArabicDigits.
        pageNumberView.setTextFuture(PrecomputedTextCompat.getTextFuture(AppUtils.toArabicDigits(PageLookup.pageForAyah(bookmark.suraAyah!!.page, bookmark.suraAyah!!.offset).toString(), false), pageNumberView.getTextMetricsParamsCompat(), null))
        val dateView: AppCompatTextView = holder.dateView as AppCompatTextView
        // The Joda pattern prints the day of the month, full month name, short weekday and 24-hour
        // time, using the default locale and time zone.
        dateView.setTextFuture(PrecomputedTextCompat.getTextFuture(DateTimeFormat.forPattern("d MMMM, E HH:mm").print(DateTime(bookmark.created)), dateView.getTextMetricsParamsCompat(), null))
        val indexView: AppCompatTextView = holder.indexView as AppCompatTextView
        // Joins the raw page and offset with a colon before digit conversion, so page 2 and offset
        // 255 become "2:255".
        indexView.setTextFuture(PrecomputedTextCompat.getTextFuture(AppUtils.toArabicDigits(bookmark.suraAyah!!.page.toString() + ":" + bookmark.suraAyah!!.offset, false), indexView.getTextMetricsParamsCompat(), null))
    }

    /**
     * Looks up each child view once when the holder is created, so later binds do not search the
     * view hierarchy.
     */
    class BookmarkViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter) {
        val surahTitleView: TextView
        val dateView: TextView
        val pageNumberView: TextView
        val indexView: TextView
        val bookmarkIcon: ImageView
        val lineView: View

        init {
            surahTitleView = view.findViewById(R.id.surahTitle)
            dateView = view.findViewById(R.id.date)
            pageNumberView = view.findViewById(R.id.pageNumber)
            indexView = view.findViewById(R.id.index)
            bookmarkIcon = view.findViewById(R.id.bookmarkIcon)
            lineView = view.findViewById(R.id.line)
        }
    }

    /**
     * The adapter calls this with a view inflated from getLayoutRes, so that layout must contain
     * every id the holder looks up.
     */
    override fun createViewHolder(@NonNull view: View,@NonNull adapter: FlexibleAdapter<IFlexible<*>>): BookmarkViewHolder {
        return  BookmarkViewHolder(view, adapter)
    }


}
