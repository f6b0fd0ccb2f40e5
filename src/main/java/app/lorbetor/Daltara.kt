package app.lorbetor

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import java.io.Serializable

/**
 * Daltara sound bundled with the app as a raw resource.
 */
data class Daltara(
    val resourceId: Int,
    val resourceName: String = "",
    val title: Int,
    val isFajr: Boolean,
    val avatarPath: String? = null,
    val timeCodes: List<Int> = emptyList(),
    val isAdhan: Boolean,
    val isPlus: Boolean
) : Serializable, Identifiable {

    // Implementation of Identifiable#getId
    override val id: Long
        get() = resourceId.toLong()

    /**
     * For Identifiable, an Daltara is active exactly when it is a plus sound.
     */
    override val isActive: Boolean
        get() = isPlus

    fun toResourceUri(context: Context): Uri {
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(context.applicationContext.packageName)
            .appendPath(resourceId.toString())
            .build()
    }
}
