/*
 * A captioned Material slider with min, mid and max labels, set up from XML attributes and
 * reporting whole-number values. The binding inflates the layout into this RelativeLayout, then
 * init applies the attributes and registers this view as the slider's change and touch listener.
 * Each slider callback is turned into an Int by dropping the fraction and passed on to a single
 * ChangeListener. progress and setMax write directly to the slider, so the slider's own value is
 * the only state.
 */
package com.beltero.android.sajde.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.updateLayoutParams
import com.google.android.material.slider.Slider
import com.beltero.android.sajde.R
import com.beltero.android.sajde.AppUtils.dpToPixelsF
import com.beltero.android.sajde.toLocalizedNumber
import app.ui.binding.SeekbarViewBinding

class SeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr, defStyleRes
), Slider.OnSliderTouchListener, Slider.OnChangeListener {

    /**
     * Declared before init, and Kotlin runs initializers in declaration order, so the child views
     * already exist when applyAttributes reads them.
     */
    private val binding = SeekbarViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds at most one receiver: each call to setOnSeekBarChangeListener replaces it, and
     * callbacks are dropped while it is null.
     */
    private var listener: ChangeListener? = null

    /**
     * Every value passed here is the slider's float value cut down to an Int, for example 42.9
     * becomes 42.
     */
    interface ChangeListener {
        fun onValueChanged(slider: Slider, value: Int, fromUser: Boolean)
        fun onStartTracking(value: Int)
        fun onStopTracking(value: Int)
    }

    init {
        applyAttributes(attrs, defStyleAttr, defStyleRes)
    }

    private fun applyAttributes(
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        // Only runs for XML inflation, so a view built in code keeps the layout file's defaults.
        // The listeners below are still registered in that case.
        attrs?.let {
            val attributes = context.obtainStyledAttributes(
                it, R.styleable.SeekBarView, defStyleAttr, defStyleRes
            )

            binding.seekbarTitle.run {
                val titleText = attributes.getString(R.styleable.SeekBarView_seekbar_title)
                if (!titleText.isNullOrEmpty()) {
                    visibility = View.VISIBLE
                    text = titleText
                } else {
                    visibility = View.GONE
                }
            }

            // By default the slider gets 12dp side margins, and the title and min/max labels get
            // 8dp more (20dp). That lines the labels up inside the slider's track. Each marginEnd
            // copies the marginStart just set, so both sides match.
            val startEndPadding = attributes.getDimension(
                R.styleable.SeekBarView_overlayStartEndMargin, dpToPixelsF(12f)
            ).toInt()
            val titleMargin = dpToPixelsF(8f).toInt() + startEndPadding

            binding.seekbarTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = titleMargin
                marginEnd = marginStart
            }

            binding.slider.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = startEndPadding
                marginEnd = marginStart
            }
            binding.seekbarMinRange.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = titleMargin
                marginEnd = marginStart
            }
            binding.seekbarMaxRange.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = titleMargin
                marginEnd = marginStart
            }

            // An extra 4dp is always added to the vertical margin attribute, so the default is
            // 14dp at the top and bottom.
            val verticalPadding = (dpToPixelsF(4f) + attributes.getDimension(
                R.styleable.SeekBarView_overlayVerticalMargin, dpToPixelsF(10f)
            )).toInt()
            binding.container.setPadding(0, verticalPadding, 0, verticalPadding)

            // The value comes back in pixels and is applied as COMPLEX_UNIT_PX, so it is not
            // scaled a second time. The default is 12dp, not sp.
            val textSize = attributes.getDimension(
                R.styleable.SeekBarView_seekbar_textSize, dpToPixelsF(12f)
            )

            binding.seekbarMaxRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            binding.seekbarMinRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            binding.seekbarMidRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            // Numeric range labels are localized, any other text is shown as is
            attributes.getString(R.styleable.SeekBarView_seekbar_maxRange)?.also {
                // A value that toInt cannot read, such as "1.5" or "Max", falls through to the raw
                // string. An absent attribute leaves the layout's text in place.
                binding.seekbarMaxRange.text = try {
                    it.toInt().toLocalizedNumber()
                } catch (e: NumberFormatException) {
                    it
                }
            }

            attributes.getString(R.styleable.SeekBarView_seekbar_minRange)?.also {
                binding.seekbarMinRange.text = try {
                    it.toInt().toLocalizedNumber()
                } catch (e: NumberFormatException) {
                    it
                }
            }

            // Unlike min and max, the mid label is hidden when the attribute is absent or empty.
            attributes.getString(R.styleable.SeekBarView_seekbar_midRange).let {
                if (!it.isNullOrEmpty()) {
                    binding.seekbarMidRange.visibility = View.VISIBLE
                    binding.seekbarMidRange.text = try {
                        it.toInt().toLocalizedNumber()
                    } catch (e: NumberFormatException) {
                        it
                    }
                } else {
                    binding.seekbarMidRange.visibility = View.GONE
                }
            }

            // This runs after the mid label's visibility is set, so showRanges=false overrides it
            // and hides all three labels.
            attributes.getBoolean(R.styleable.SeekBarView_seekbar_showRanges, true).also {
                if (!it) {
                    binding.seekbarMaxRange.visibility = View.GONE
                    binding.seekbarMidRange.visibility = View.GONE
                    binding.seekbarMinRange.visibility = View.GONE
                }
            }

            // progress is applied before the maximum changes from the layout's valueTo to
            // seekbar_max (default 100).
            progress = attributes.getInt(R.styleable.SeekBarView_seekbar_progressValue, 0)
            setMax(attributes.getInt(R.styleable.SeekBarView_seekbar_max, 100))
            attributes.recycle()
        }

        // Registers this view for the slider's value and touch callbacks
        binding.slider.addOnChangeListener(this)
        binding.slider.addOnSliderTouchListener(this)
    }


    override fun onStartTrackingTouch(slider: Slider) {
        notifyStartTracking(slider)
    }

    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        notifyValueChanged(slider, value, fromUser)
    }

    override fun onStopTrackingTouch(slider: Slider) {
        notifyStopTracking(slider)
    }

    fun notifyStartTracking(slider: Slider) {
        listener?.onStartTracking(slider.value.toInt())
    }

    fun notifyStopTracking(slider: Slider) {
        listener?.onStopTracking(slider.value.toInt())
    }

    /**
     * Has no field of its own: both directions go straight to the slider's float value, and
     * reading drops the fraction.
     */
    var progress: Int
        set(value) {
            binding.slider.value = value.toFloat()
        }
        get() = binding.slider.value.toInt()

    fun notifyValueChanged(slider: Slider, value: Float, fromUser: Boolean) {
        // Reports the slider's current value rather than the value parameter. In onValueChange the
        // two are the same number.
        listener?.onValueChanged(slider, slider.value.toInt(), fromUser)
    }

    fun setMax(max: Int) {
        // Only the upper bound changes; valueFrom stays whatever the layout sets.
        binding.slider.valueTo = max.toFloat()
    }

    fun setOnSeekBarChangeListener(seekBarViewChangeListener: ChangeListener) {
        this.listener = seekBarViewChangeListener
    }

}
