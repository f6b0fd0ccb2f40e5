package app.wallpaper2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Wallpaper(
    val resourceId: Int,
    val resourceName: String? = "",
    val type: ImageKind,
    val isPlus: Boolean = true,
    val symbol: Boolean = false,
    val darknessDiff: Float = 0.15f,
    val darknessValue: Float = 0.5f,
) : Parcelable {
  /**
   * Two wallpapers are equal whenever resourceId matches, whatever their other fields hold.
   */
  override fun equals(other: Any?): Boolean =
      other is Wallpaper && resourceId == other.resourceId

  override fun hashCode(): Int = resourceId
}
