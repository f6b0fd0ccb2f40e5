/*
 * A row with a caption and an on/off switch, where tapping anywhere on the row flips the switch.
 * Init registers this view as the switch's checked listener and adds a click listener to the whole
 * view through setThrottleOnClickListener. It then applies the caption and starting state from
 * XML. Changes from clicks, setChecked or the switch itself pass through onCheckedChanged to the
 * single listener given to setOnCheckedChangeListener.
 */
package com.beltero.android.sajde.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.ui.binding.SwitchViewBinding

class SwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    private val binding = SwitchViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var checkedListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        applyAttributes(attrs, defStyleAttr, defStyleRes)
    }

    private fun applyAttributes(
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        // Registered before the XML state is read. The setChecked call below therefore passes
        // through onCheckedChanged, but no outside listener can be set yet, so it is not reported.
        binding.settingsOnOffSwitch.setOnCheckedChangeListener(this)
        setThrottleOnClickListener(onClick = { onClick(it) })
        attrs?.let {
            val attributes = context.obtainStyledAttributes(
                it, R.styleable.SwitchView, defStyleAttr, defStyleRes
            )
            attributes.getString(R.styleable.SwitchView_onOffCaption_text)?.also {
                binding.settingsOnOffTitle.text = it
            }
            attributes.getBoolean(R.styleable.SwitchView_onOffSwitchChecked, false).also {
                setChecked(it)
            }
            attributes.recycle()
        }
    }

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        checkedListener?.onCheckedChanged(compoundButton, isChecked)
    }

    // Clicking anywhere on the view toggles the switch
    override fun onClick(view: View) {
        val checked = binding.settingsOnOffSwitch.isChecked
        // Setting isChecked fires onCheckedChanged, so a click on the row reaches the outside
        // listener.
        binding.settingsOnOffSwitch.isChecked = checked.not()
    }

    fun setChecked(checked: Boolean) {
        binding.settingsOnOffSwitch.isChecked = checked
    }

    /**
     * Replaces any earlier listener. Only one receives changes.
     */
    fun setOnCheckedChangeListener(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        checkedListener = onCheckedChangeListener
    }
}
