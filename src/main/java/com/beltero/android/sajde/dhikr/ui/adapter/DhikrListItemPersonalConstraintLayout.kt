/*
 * A ConstraintLayout that sets the dhikr item background on itself and clips its drawing to a
 * rounded rectangle whose radius comes from a dimension resource.
 */
package com.beltero.android.sajde.dhikr.ui.adapter

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltero.android.sajde.R

class DhikrListItemPersonalConstraintLayout
@JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    ConstraintLayout(context, attributeSet, defStyleAttr, defStyleRes) {
    init {
        background = AppCompatResources.getDrawable(context, R.drawable.bg_dhikr_item)
        val radius = context.resources.getDimension(R.dimen.rendator_round_corner)
        // Without this, the rounded outline would shape only shadows and would not clip the
        // content.
        clipToOutline = true
        outlineProvider = RoundRectOutlineProvider(radius)
    }

}
