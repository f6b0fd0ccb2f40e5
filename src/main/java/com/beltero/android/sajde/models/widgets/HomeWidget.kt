/*
 * A widget with an id and a size; it counts as valid only when its width is positive.
 */
package com.beltero.android.sajde.models.widgets

interface HomeWidget : WidgetContract {
    var id: Int

    var width: Int

    fun isValidWidth(): Boolean = width > 0

    var height: Int
}
