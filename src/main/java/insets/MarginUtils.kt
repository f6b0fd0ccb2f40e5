package insets

import android.view.ViewGroup.MarginLayoutParams

/**
 * Similar to [MarginLayoutParams.setMargins], but this functions only calls setMargins
 * if the newly given values are different from the previous margin values of the view.
 **/
fun MarginLayoutParams.setMarginsIfChanged(left: Int, top: Int, right: Int, bottom: Int) : Boolean {
    // The result tells callers whether to reassign layoutParams. Equal values leave the params
    // untouched.
    return if (left != leftMargin || top != topMargin
        || right != rightMargin || bottom != bottomMargin) {

        setMargins(left, top, right, bottom)
        true
    } else {
        false
    }
}
