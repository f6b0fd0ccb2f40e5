/*
 * A single row of the monthly table, keyed by a day number and an optional prayer time entity.
 * When bound, it casts the adapter to MonthlyScheduleAdapter and reads that adapter's shared
 * state. It builds the date from the adapter's year and month, writes the day label, picks a past
 * or future background against the start of today, and then fills the six prayer cells with
 * adjusted, localized times, or with "-" when there is no entity.
 */
package com.beltero.android.sajde.calendar

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.PrayerTimeEntity
import org.joda.time.DateTime
import org.joda.time.IllegalFieldValueException
import org.joda.time.LocalDateTime
import app.notify.TextViewHelper
import java.util.GregorianCalendar
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/*
 * Model class for an item containing a prayer time for a single day in the
 * MonthlyScheduleAdapter
 */
internal class MonthlyScheduleItem(
    private val prayerTime: PrayerTimeEntity?,
    private val day: Int
) : AbstractFlexibleItem<MonthlyScheduleItem.ViewHolder>() {
    
    /**
     * Rows are fixed in place and cannot be dragged, swiped or selected.
     */
    init {
        setDraggable(false)
        setSwipeable(false)
        setSelectable(false)
    }
    
    /*
     * Return the arabic form of the given time
     */
    private fun formatTime(adapter: MonthlyScheduleAdapter, time: Long, prayerIndex: Int): String {
        // Adds the adjustment for prayerIndex to the raw epoch millis before formatting, so a time
        // of 1000 with a 60000 adjustment is shown as the instant 61000 in the adapter's zone; it
        // then converts the digits.
        return AppUtils.toArabicDigits(
            AppUtils.formatTimeWithMarker(
                adapter.dateFormat,
                DateTime(
                    time + adapter.timeHelper.getAdjustmentMillis(
                        prayerIndex
                    ),
                    adapter.timeZone
                ),
                true,
                true
            ),
            false
        )
    }
    
    /*
     * Layout of the item
     */
    override fun getLayoutRes(): Int {
        return R.layout.monthly_schedule_item
    }

    /*
     * True if prayer times are equal or the days are equal
     */
    override fun equals(other: Any?): Boolean {
        // Two rows match when they share the same non-null prayer time or the same day, so a row
        // without a prayer time can match only by day.
        if (other is MonthlyScheduleItem) {
            if (this.prayerTime != null && this.prayerTime == other.prayerTime) {
                return true
            } else if (this.day == other.day) {
                return true
            }
        }
        return false
    }
    
    /*
     * Hash code is based on the day
     */
    override fun hashCode(): Int {
        // Items hash by the day number, since items with the same day are equal.
        return this.day
    }
    
    /*
     * Bind the view holder with the item and payloads
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Throws ClassCastException if this item is bound from any other adapter type.
        val scheduleAdapter = adapter as MonthlyScheduleAdapter
        var itemDayDate: LocalDateTime? = null
        try {
            // Joda rejects days the month lacks, such as day 31 in month 4 or day 30 in month 2,
            // which leaves itemDayDate null and falls through to the branch below.
            itemDayDate = LocalDateTime(scheduleAdapter.year, scheduleAdapter.month, this.day, 0, 0)
        } catch (e: IllegalFieldValueException) {
            // no valid date for this day
        }
        
        if (itemDayDate != null) {
            TextViewHelper.setText(
                holder.dayView,
                AppUtils.toArabicDigits(Integer.toString(itemDayDate.dayOfMonth), false)
            )
            // A result of zero means the row is today, so today counts as future along with later
            // days.
            if (itemDayDate.compareTo(scheduleAdapter.currentDateTimeAtStartOfDayLocal) >= 0) {
                ViewCompat.setBackground(
                    holder.rowLayout,
                    ContextCompat.getDrawable(
                        holder.contentView.context,
                        R.drawable.monthly_row_future
                    )
                )
            } else {
                ViewCompat.setBackground(
                    holder.rowLayout,
                    ContextCompat.getDrawable(
                        holder.contentView.context,
                        R.drawable.monthly_row_past
                    )
                )
                
            }
        } else {
            // The label shows the raw day number even though the date is invalid.
            TextViewHelper.setText(
                holder.dayView,
                AppUtils.toArabicDigits(Integer.toString(this.day), false)
            )
            // Calendar months are zero-based, hence the minus one. GregorianCalendar is lenient by
            // default, so day 31 of April rolls to May 1 and the comparison below uses that rolled
            // date in the default time zone.
            val itemDayCalendar =
                GregorianCalendar(scheduleAdapter.year, scheduleAdapter.month - 1, this.day)
            if (itemDayCalendar.time.compareTo(scheduleAdapter.currentDateTimeAtStartOfDayLocal.toDate()) >= 0) {
                ViewCompat.setBackground(
                    holder.rowLayout,
                    ContextCompat.getDrawable(
                        holder.contentView.context,
                        R.drawable.monthly_row_future
                    )
                )
            } else {
                ViewCompat.setBackground(
                    holder.rowLayout,
                    ContextCompat.getDrawable(
                        holder.contentView.context,
                        R.drawable.monthly_row_past
                    )
                )
                
            }
        }

        // Seventy percent of the fajr cell's current size in pixels, truncated, so 40 px gives 28;
        // formatTitleSpan receives it for every cell.
        val smallTextSize =
            (holder.fajr.textSize * 0.7).toInt()

        // Indexes 0 to 5 run fajr, shuruq, dhuhr, asr, maghrib, isha, and they must match the
        // order getAdjustmentMillis expects.
        TextViewHelper.setText(
            holder.fajr,
            AppUtils.formatTitleSpan(
                if (prayerTime != null) formatTime(
                    scheduleAdapter,
                    prayerTime.fajr,
                    0
                ) else "-", smallTextSize
            )
        )
        TextViewHelper.setText(
            holder.shuruq,
            AppUtils.formatTitleSpan(
                if (prayerTime != null) formatTime(
                    scheduleAdapter,
                    prayerTime.shuruq,
                    1
                ) else "-", smallTextSize
            )
        )
        TextViewHelper.setText(
            holder.dhuhr,
            AppUtils.formatTitleSpan(
                if (prayerTime != null) formatTime(
                    scheduleAdapter,
                    prayerTime.dhuhr,
                    2
                ) else "-", smallTextSize
            )
        )
        TextViewHelper.setText(
            holder.asr,
            AppUtils.formatTitleSpan(
                if (prayerTime != null) formatTime(
                    scheduleAdapter,
                    prayerTime.asr,
                    3
                ) else "-", smallTextSize
            )
        )
        TextViewHelper.setText(
            holder.maghrib,
            AppUtils.formatTitleSpan(
                if (prayerTime != null) formatTime(
                    scheduleAdapter,
                    prayerTime.maghrib,
                    4
                ) else "-", smallTextSize
            )
        )
        TextViewHelper.setText(
            holder.isha,
            AppUtils.formatTitleSpan(
                if (prayerTime != null) formatTime(
                    scheduleAdapter,
                    prayerTime.isha,
                    5
                ) else "-", smallTextSize
            )
        )
    }
    
    /**
     * Wraps the view FlexibleAdapter has already inflated from getLayoutRes.
     */
    override fun createViewHolder(v: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder {
        return ViewHolder(v, adapter)
    }
    
    /*
     * Holds the views for each item
     */
    class ViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter) {
        /**
         * Every id must exist in monthly_schedule_item, or the holder fails on construction.
         */
        val rowLayout: FrameLayout = view.findViewById(R.id.ll)
        val dayView: TextView = view.findViewById(R.id.day)
        val fajr: TextView = view.findViewById(R.id.fajr)
        val shuruq: TextView = view.findViewById(R.id.shuruq)
        val dhuhr: TextView = view.findViewById(R.id.dhuhr)
        val asr: TextView = view.findViewById(R.id.asr)
        val maghrib: TextView = view.findViewById(R.id.maghrib)
        val isha: TextView = view.findViewById(R.id.isha)
        
        /**
         * Records the fajr text size as it was inflated, before any binding runs.
         */
        private val defaultTextSize: Float = fajr.textSize
    }
}
