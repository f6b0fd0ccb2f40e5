/*
 * Shows download progress as a circular indicator with a percentage label, and swaps both for a
 * completed image in one special case.
 */
package com.beltero.android.sajde.dhikr.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.ui.binding.CircularProgressTextBinding

class CircularProgressTextLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null,
            defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding = CircularProgressTextBinding.inflate(LayoutInflater.from(context), this)

    fun showProgress(downloadedMb: Long, progressPercent: Int) {
        // Values outside 0..100 leave the current display as it is.
        if (progressPercent !in 0..100) return

        // A positive downloaded amount at zero percent is shown as completed
        val completed = downloadedMb > 0 && progressPercent == 0

        // Example: (12, 0) hides the indicator and text and shows the image; (0, 0) and (12, 40)
        // show the indicator with 0% or 40%.
        with(binding) {
            progressIndicator.progress = progressPercent
            progressIndicator.isVisible = !completed
            messageText.text = "$progressPercent%"
            messageText.isVisible = !completed
            completedImage.isVisible = completed
        }
    }
}
