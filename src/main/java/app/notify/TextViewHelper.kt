/*
 * Sets TextView text as PrecomputedTextCompat built with the view's current metrics params; null
 * text becomes an empty string.
 */
package app.notify

import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat

object TextViewHelper {

    /**
     * Uses the NORMAL buffer type, so the view keeps the text without converting it to an editable
     * or spannable buffer.
     */
    fun setText(view: TextView, charSequence: CharSequence?) {
        view.setTextWithMetrics(charSequence, TextView.BufferType.NORMAL)
    }

    fun TextView.setTextWithMetrics(charSequence: CharSequence?, bufferType: TextView.BufferType) {
        val params = TextViewCompat.getTextMetricsParams(this)

        val text = PrecomputedTextCompat.create(charSequence ?: "", params)

        try {
            setText(text, bufferType)
        } catch (ignored: IllegalArgumentException) {
            // The view's metrics differ from the precomputed ones: apply them and retry
            TextViewCompat.setTextMetricsParams(this, text.params)
            setText(text, bufferType)
        }
    }

}
