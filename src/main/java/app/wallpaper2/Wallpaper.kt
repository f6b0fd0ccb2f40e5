/*
 * Describes a wallpaper image and its overlay settings as a Parcelable value. Equality and hashing
 * use only resourceId.
 */
package app.wallpaper2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Wallpaper(
    val resourceId: Int,
    val resourceName: String = "",
    val type: ImageKind,
    val isPlus: Boolean = true,
    val needTextOverlay: Boolean = true,
    val lightOpacity: Float = 0.35f,
    val darkOpacity: Float = 0.5f,
    val symbol: Boolean = false,
    val darknessDiff: Float = 0f,
    val darknessValue: Float = lightOpacity,
) : Parcelable {
  /**
   * Two wallpapers that differ only in opacity or flags therefore compare equal in sets and maps.
   */
  override fun equals(other: Any?): Boolean =
      other is Wallpaper && resourceId == other.resourceId

  override fun hashCode(): Int = resourceId
}
