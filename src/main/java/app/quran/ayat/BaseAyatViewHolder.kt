/*
 * Mutable row flags shared by ayah view holders, all starting false, which subclasses set and
 * reset.
 */
package app.quran.ayat

import android.view.ViewGroup
import app.adapter.ItemViewHolder

abstract class BaseAyatViewHolder(
  view: ViewGroup,
  layoutId: Int
) : ItemViewHolder(view, layoutId) {

  var highlighted: Boolean = false
  var longPressed: Boolean = false
  var expanded: Boolean = false
  var suppressClick: Boolean = false
}
