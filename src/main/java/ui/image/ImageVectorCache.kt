/*
 * Caches vector images per theme and resource id under weak references, so an entry disappears
 * once nothing else holds it. onConfigurationChanged prunes cleared entries and those whose stored
 * flags need new resources for the change.
 */
package ui.image

import android.content.res.Configuration
import android.content.res.Resources
import androidx.compose.ui.graphics.vector.ImageVector
import java.lang.ref.WeakReference

class ImageVectorCache {
  private val cache = HashMap<Key, WeakReference<ImageVectorEntry>>()

  fun clear() {
    cache.clear()
  }

  operator fun get(key: Key): ImageVectorEntry? {
    return cache[key]?.get()
  }

  fun onConfigurationChanged(configFlags: Int) {
    val iterator = cache.iterator()
    while (iterator.hasNext()) {
      val entry = iterator.next().value.get()
      // needNewResources is true when the changed flags overlap the entry's flags. Cleared
      // references are removed in the same pass.
      if (entry == null || Configuration.needNewResources(configFlags, entry.configFlags)) {
        iterator.remove()
      }
    }
  }

  operator fun set(key: Key, imageVectorEntry: ImageVectorEntry) {
    cache[key] = WeakReference(imageVectorEntry)
  }

  data class Key(
    val theme: Resources.Theme,
    val id: Int
  )

  data class ImageVectorEntry(val imageVector: ImageVector, val configFlags: Int)
}
