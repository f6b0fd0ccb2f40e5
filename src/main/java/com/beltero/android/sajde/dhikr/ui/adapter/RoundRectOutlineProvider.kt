/*
 * Describes a view's outline as a rounded rectangle that covers the view's current size and uses a
 * fixed corner radius.
 */
package com.beltero.android.sajde.dhikr.ui.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider(private val radius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View?, outline: Outline?) {
        // A null view leaves the outline as it is.
        if (view == null) {
            return
        }
        outline?.setRoundRect(0, 0, view.width, view.height, radius)
    }

}
