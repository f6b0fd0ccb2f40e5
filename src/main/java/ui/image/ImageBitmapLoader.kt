/*
 * Loads a drawable resource as a Compose ImageBitmap by unwrapping its Android bitmap.
 */
package ui.image

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

abstract class ImageBitmapLoader {
  companion object {
    @JvmStatic
    fun loadImageBitmap(factory: ImageBitmap.Companion, resources: Resources, resId: Int): ImageBitmap {
      val androidDrawable = resources.getDrawable(resId, null)
      // The cast throws ClassCastException for drawables that are not bitmaps, such as vectors, so
      // resId must name a bitmap image.
      val bitmap = (androidDrawable as BitmapDrawable).bitmap
      return bitmap.asImageBitmap()
    }

  }
}
