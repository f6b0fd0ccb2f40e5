/*
 * Builds a vertical section container. When the XML sets no background, it applies
 * bg_preference_section and clips to the preferences_section_corner radius; a background set in
 * XML is left unclipped.
 */
package com.beltero.android.sajde.preferences.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.clipRoundCornersRes

class PreferenceSectionLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

  init {
    orientation = VERTICAL
    if (background == null) {
      background = ContextCompat.getDrawable(context, R.drawable.bg_preference_section)
      clipRoundCornersRes(R.dimen.preferences_section_corner)
    }
  }
}
