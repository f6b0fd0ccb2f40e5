/*
 * Binds one personal dhikr row (DhikrListItem.DhikrItem) to its views. A full bind fills every
 * view, while a partial bind redraws only the fields in a given set, routed through bindField. The
 * click listeners are set once in init and read the current item property, so a bind must run
 * before any click arrives. Theme colors come from colorProvider at bind time and are never
 * stored. A tap on the tooltip area opens a focusable popup centred above that area and dims the
 * window behind it.
 */
package app.dhikr.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.adapter.BindingViewHolder
import app.dhikr.DhikrTheme
import app.dhikr2.RendaTorField
import app.dhikr2.DhikrListItem
import app.ui.binding.DhikrTooltipBinding
import app.ui.binding.PersonalDhikrItemBinding
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.common.util.clipRoundCornersRes
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class RendaTorViewHolder(
    private val binding: PersonalDhikrItemBinding,
    private val colorProvider: () -> DhikrTheme,
    private val onItemClickListener: (id: Int) -> Unit,
    private val onFavoriteClickListener: (id: Int, active: Boolean) -> Unit,
) : BindingViewHolder<DhikrListItem>(binding) {

    /**
     * Accessing this before the first bind throws, and every click listener reads it, so a click
     * can only be handled after bind or bindWithFields has run.
     */
    lateinit var item: DhikrListItem.DhikrItem

    init {
        binding.root.clipRoundCornersRes(R.dimen.rendator_round_corner)
        binding.root.setThrottleOnClickListener {
            onItemClickListener(item.id)
        }
        // Passes the negation of the current state, so the callback receives the requested new
        // state. For example, a favourite item reports false.
        binding.buttonFavorite.setThrottleOnClickListener(haptic = true) {
            onFavoriteClickListener(item.id, !item.isFavorite)
        }
        binding.tooltipArea.setThrottleOnClickListener {
            showTooltip(it)
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun bind(data: DhikrListItem) {
        // Any subtype other than DhikrItem makes this cast throw.
        val item = data as DhikrListItem.DhikrItem
        this.item = item
        bindPosition(item)
        bindTitle(item)
        bindDescription(item)
        bindTotal(item)
        bindDailyGoal(item)
        bindSelected(item)
        // There is no direct call for the favourite icon or today's count. bindColorTheme redraws
        // both, so a full bind still covers them.
        bindColorTheme(item, colorProvider())
    }

    /**
     * Partial bind — update only the supplied fields.
     */
    override fun bindPartial(data: DhikrListItem, fields: Set<Any>) {
        bindWithFields(data as DhikrListItem, fields)
    }

    fun bindWithFields(listItem: DhikrListItem, fields: Set<Any>) {
        val item = listItem as DhikrListItem.DhikrItem
        this.item = item
        // Each field is bound on its own, so the set's iteration order does not matter. A field
        // that is also refreshed through COLOR_THEME is simply drawn twice.
        fields.forEach { field -> bindField(item, field) }
    }

    /** Dispatches a single [RendaTorField] to its bind* helper. */
    private fun bindField(item: DhikrListItem.DhikrItem, field: Any) = when (field) {
        RendaTorField.POSITION -> bindPosition(item)
        RendaTorField.TITLE -> bindTitle(item)
        RendaTorField.DESCRIPTION -> bindDescription(item)
        RendaTorField.TOTAL -> bindTotal(item)
        // This single field drives today's count, its color, the completed icon and the progress
        // bar.
        RendaTorField.TODAY_OR_IS_DAILY_DONE -> bindToday(item, colorProvider())
        RendaTorField.DAILY_GOAL -> bindDailyGoal(item)
        RendaTorField.IS_FAVORITE -> bindFavorite(item, colorProvider())
        RendaTorField.IS_SELECTED -> bindSelected(item)
        RendaTorField.COLOR_THEME -> bindColorTheme(item, colorProvider())
        else -> { /* other fields are ignored */ }
    }

    // ── Field bindings ────────────────────────────────────────────────────────

    private fun bindColorTheme(item: DhikrListItem.DhikrItem, theme: DhikrTheme) {
        val context = binding.root.context
        binding.root.background = StorageHelper.run { context.getDrawableOrNull(theme.dhikrItemBackgroundDrawable) }
        binding.title.setTextColor(ContextCompat.getColor(context, theme.itemTitleColor))
        binding.description.setTextColor(ContextCompat.getColor(context, theme.itemDescriptionColor))

        // Refresh theme-dependent bindings
        bindFavorite(item, theme)
        // The favourite icon and today's count color both depend on the theme, so they must be
        // redrawn whenever the theme changes.
        bindToday(item, theme)
    }

    private fun bindPosition(item: DhikrListItem.DhikrItem) {
        binding.position.text =
            AppUtils.toArabicDigits(item.position.toString(), false)
    }

    private fun bindTitle(item: DhikrListItem.DhikrItem) {
        binding.title.text = item.title
    }

    private fun bindDescription(item: DhikrListItem.DhikrItem) {
        binding.description.text = item.description
    }

    private fun bindTotal(item: DhikrListItem.DhikrItem) {
        // Digits are converted before the separators are added, and the result is wrapped in
        // parentheses to match the "today / goal (total)" tooltip text.
        binding.totalValue.text =
            "(${AppUtils.formatNumberWithSeparators(AppUtils.toArabicDigits(item.total.toString(), false))})"
    }

    private fun bindDailyGoal(item: DhikrListItem.DhikrItem) {
        binding.dailyGoalValue.text =
            AppUtils.formatNumberWithSeparators(AppUtils.toArabicDigits(item.dailyGoal.toString(), false))
    }

    private fun bindToday(item: DhikrListItem.DhikrItem, theme: DhikrTheme) {
        // This blue is always used for the progress indicator, and it is used for today's count
        // only when that count is above zero.
        val blue = ContextCompat.getColor(binding.root.context, R.color.progress_blue)

        binding.todayValue.text =
            AppUtils.formatNumberWithSeparators(AppUtils.toArabicDigits(item.today.toString(), false))

        // For example, today = 0 shows the theme's count color, while today = 5 shows blue.
        binding.todayValue.setTextColor(
            if (item.today > 0) blue
            else ContextCompat.getColor(binding.todayValue.context, theme.itemCountColor)
        )

        // The completed icon and the progress bar exclude each other: once isDailyDone is set, the
        // icon shows and the bar is gone.
        binding.iconCompleted.visibility = if (item.isDailyDone) View.VISIBLE else View.GONE

        binding.dailyGoalProgress.apply {
            progress = item.todayProgress
            visibility = if (item.isDailyDone) View.GONE else View.VISIBLE
            setIndicatorColor(blue)
        }
    }

    /**
     * A favourite item always shows the filled icon. Otherwise the outline icon depends on the
     * theme: the light theme gets the plain outline, and any other theme gets the dark one.
     */
    private fun bindFavorite(item: DhikrListItem.DhikrItem, theme: DhikrTheme) {
        binding.buttonFavorite.setImageDrawable(
            ContextCompat.getDrawable(
                binding.root.context,
                when {
                    item.isFavorite -> R.drawable.ic_rendator_favorite_filled
                    theme == DhikrTheme.LIGHT -> R.drawable.ic_rendator_favorite
                    else -> R.drawable.ic_rendator_favorite_dark
                }
            )
        )
    }

    private fun bindSelected(item: DhikrListItem.DhikrItem) {
        binding.iconSelected.visibility = if (item.isSelected) View.VISIBLE else View.GONE
    }

    private fun showTooltip(view: View) {
        val context = view.context
        val location = IntArray(2)
        // Records the anchor's position in window coordinates. The layout listener later uses it
        // to place the popup.
        view.getLocationInWindow(location)

        // This local binding shadows the row's binding and belongs only to the popup content.
        val binding = DhikrTooltipBinding.inflate(LayoutInflater.from(context))
        binding.textView.text = "${context.getString(R.string.zikr_today)} / ${
            context.getString(
                R.string.daily_goal
            )
        } (${context.getString(R.string.zikr_total)})"

        // The last argument makes the popup focusable. It also gets a transparent background
        // drawable.
        val popupWindow = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // The global layout listener is never removed and fires on every layout pass, so this flag
        // limits repositioning to the first pass that has a measured width.
        var positionUpdated = false

        popupWindow.contentView.viewTreeObserver.addOnGlobalLayoutListener {
            if (popupWindow.contentView.width > 0 && !positionUpdated) {
                positionUpdated = true

                // Centres the popup horizontally over the anchor. For example, anchor x = 100,
                // width 40 and popup width 120 gives 100 − 60 + 20 = 60. The popup's bottom sits 5
                // dp below the anchor's top.
                popupWindow.update(
                    location[0] - popupWindow.contentView.width / 2 + view.width / 2,
                    location[1] - popupWindow.contentView.height + AppUtils.dpToPx(5.0),
                    popupWindow.width,
                    popupWindow.height
                )

                // The content is made visible only after it has been moved into place.
                binding.root.visibility = View.VISIBLE
            }
        }

        // The popup is first shown at the window origin. The layout listener then moves it once
        // its size is known.
        popupWindow.showAtLocation(view, Gravity.TOP or Gravity.START, 0, 0)

        // Dim background
        val container = popupWindow.contentView.rootView
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = container.layoutParams as WindowManager.LayoutParams
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.3f
        wm.updateViewLayout(container, params)
    }
}
