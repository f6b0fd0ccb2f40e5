/*
 * Describes one selectable Quran font by id, display name and font resource.
 */
package com.beltero.android.sajde.models.quran

data class Font(
  val id: Int,
  val name: String,
  val resId: Int,
  val extra: Int
)
