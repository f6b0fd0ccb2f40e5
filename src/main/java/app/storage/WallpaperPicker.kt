/*
 * Picks random wallpaper URLs from a JSON array stored in remote config under the key
 * "wallpapers". Creating the picker starts a config fetch, and the array is parsed lazily on first
 * use, so whatever value the config holds at that moment is kept for the life of the instance. A
 * blank value, or JSON that parses to null, becomes an empty array, and both pickers then return
 * empty results.
 */
package app.storage

import app.remoteconfig2.RemoteConfigManager
import com.beltero.android.sajde.common.data.model.remote.WallpaperJson
import com.google.gson.GsonBuilder
import java.util.Random

class WallpaperPicker(
    private val remoteConfig: RemoteConfigManager
) {
    init {
        remoteConfig.fetchConfig()
    }

    private val random = Random()

    /**
     * Parsed only once; config values that arrive after the first access are not seen.
     */
    private val wallpapers: Array<WallpaperJson> by lazy {
        val string = remoteConfig.getString("wallpapers")

        return@lazy (if (string.isBlank()) {
            null
        } else {
            GsonBuilder()
                .create()
                .fromJson(
                    string,
                    Array<WallpaperJson>::class.java
                )
        }) ?: emptyArray()
    }

    fun randomUrl(): String {
        if (wallpapers.isEmpty()) {
            return ""
        }

        return wallpapers.getOrNull(random.nextInt(wallpapers.size))
            ?.url
            ?: ""
    }

    /**
     * Returns exactly two entries: two nulls when nothing is configured, the same URL twice for a
     * single wallpaper, otherwise two different positions.
     */
    fun randomUrlPair(): List<String?> {
        if (wallpapers.isEmpty()) {
            return listOf(null, null)
        }

        if (wallpapers.size == 1) {
            return listOf(
                wallpapers[0].url,
                wallpapers[0].url
            )
        }

        // Redraws until the two indices differ; with two wallpapers each round succeeds half the
        // time, so the loop ends quickly.
        while (true) {
            val first = random.nextInt(wallpapers.size)
            val second = random.nextInt(wallpapers.size)

            if (first != second) {
                return listOf(
                    wallpapers[first].url,
                    wallpapers[second].url
                )
            }
        }
    }
}
