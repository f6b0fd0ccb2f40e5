/*
 * Copies the bundled Quran database from assets into device-protected storage when that storage
 * has been shown to work, and offers Context helpers for resources, unlock state, asset bitmaps
 * and dp conversion. checkDeviceStorageAvailability has to run first, because it alone sets the
 * flag that moves deviceProtectedContext, and so the copy, off the passed context's own storage.
 */
package com.beltero.android.sajde.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.UserManager
import android.view.ContextThemeWrapper
import androidx.annotation.AnyRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.beltero.android.sajde.common.data.db.quran.ArabicQuranDB
import timber.log.Timber
import java.io.FileNotFoundException
import java.io.FileOutputStream

@SuppressLint("ObsoleteSdkInt")
object StorageHelper {
    /**
     * Set only by checkDeviceStorageAvailability after a test write reads back, so it stays false
     * below Android N.
     */
    private var deviceStorageAvailable = false
    fun copyQuranDbFromAssets(
        context: Context,
        quranDbName: String,
    ) {
        val dbContext = context.deviceProtectedContext
        val dbFile = dbContext.getDatabasePath(quranDbName)
        val dbDirectory = dbFile.parentFile
        // The copy runs only when the target file is missing; before copying, every name in
        // ArabicQuranDB.databaseNames is deleted from the same storage.
        if (!dbFile.exists()) {
            val oldDbNames = ArabicQuranDB.databaseNames
            oldDbNames.forEach {
                dbContext.deleteOldQuranDb(it)
            }
            try {
                if (dbDirectory != null && !dbDirectory.exists()) dbDirectory.mkdirs()
                context.assets.open("quran/$quranDbName").use { inputStream ->
                    FileOutputStream(dbFile).use { out ->
                        inputStream.copyTo(out)
                    }
                }
                Timber.v("quran db \"$quranDbName\" copied")
            } catch (e: Exception) {
                Timber.e(e, "quran db \"$quranDbName\" not copied")
                // Deleting a partial file on failure stops the exists check from treating a
                // truncated copy as complete on the next call.
                dbFile.delete()
            }
        } else {
            Timber.v("quran db \"$quranDbName\" already exists")
        }
    }

    private fun Context.deleteOldQuranDb(quranDbName: String) {
        try {
            // deleteDatabase returns false when the file is absent, and that result is only
            // logged.
            val success = deleteDatabase(quranDbName)
            Timber.v("old quran db \"$quranDbName\" deleted: $success")
        } catch (e: Exception) {
            Timber.e(e, "failed to delete old quran db: $quranDbName")
        }
    }

    // Unwraps a single level of context wrapping
    fun Context.unwrapContext(): Context {
        // ContextThemeWrapper is itself a ContextWrapper, so both branches return the immediate
        // baseContext; any other context is returned unchanged.
        var ctx = this
        if (ctx is ContextThemeWrapper)
            ctx = ctx.baseContext
        else if (ctx is ContextWrapper)
            ctx = ctx.baseContext
        return ctx
    }

    private fun supportsDeviceStorage(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * The condition is checked again on every access, so the result follows the current value of
     * the flag.
     */
    val Context.deviceProtectedContext: Context
        get() =
            if (supportsDeviceStorage() && deviceStorageAvailable)
                createDeviceProtectedStorageContext()
            else
                this

    fun Context.getDrawableOrNull(
        @DrawableRes resId: Int,
    ): Drawable? {
        var drawable: Drawable? = null
        try {
            // A missing resource yields null instead of throwing; any other exception propagates
            // to the caller.
            drawable = AppCompatResources.getDrawable(this, resId)
        } catch (e: Resources.NotFoundException) {
        }
        return drawable
    }

    fun Context.getResourceEntryName(
        @AnyRes resId: Int,
    ): String? {
        var entryName: String? = null
        try {
            // getResourceName returns package:type/entry, so pkg:drawable/icon gives icon; a blank
            // result becomes null.
            val resourcePath = resources.getResourceName(resId)
            entryName = resourcePath.substringAfterLast("/", "")
                .takeUnless { it.isBlank() }
        } catch (e: Resources.NotFoundException) {
        }
        return entryName
    }

    /**
     * Shows that device-protected storage works by writing a test preference with commit, which
     * writes synchronously, and reading it back; any throw leaves the flag false.
     */
    fun Context.checkDeviceStorageAvailability(mainDbName: String) {
        var isPrefStored = false
        if (supportsDeviceStorage()) {
            try {
                val deviceStorageContext =
                    createDeviceProtectedStorageContext()
                val testPref =
                    deviceStorageContext.getSharedPreferences("test", Context.MODE_PRIVATE)
                testPref?.let {
                    it.edit().putBoolean("test", true).commit()
                    isPrefStored = it.getBoolean("test", false)
                }
                if (isPrefStored)
                    deviceStorageAvailable = true
            } catch (t: Throwable) {
                Timber.e(t, "InitDeviceStorageAvailability failed.")
            }
        }
        Timber.v(
            "isDeviceStorageAvailable=$deviceStorageAvailable, isPrefStoredSuccessfully=$isPrefStored"
        )
    }

    // Returns true if device is unlocked
    fun Context?.isUserUnlocked(): Boolean {
        // A null context counts as locked, and below N the method returns true. The USER_SERVICE
        // lookup is a second attempt used when the class-based lookup returns null.
        var unlocked = false
        if (this == null)
            return false
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            var um = getSystemService(UserManager::class.java)
            if (um != null)
                unlocked = um.isUserUnlocked
            else {
                um = getSystemService(Context.USER_SERVICE) as? UserManager
                if (um != null)
                    unlocked = um.isUserUnlocked
            }
        } else
            unlocked = true
        return unlocked
    }
    fun Context.loadBitmapFromAssets(path: String): Bitmap? =
        try {
            // use closes the stream; decodeStream gives null for data it cannot decode, while only
            // a missing file is caught.
            assets.open(path).use {
                BitmapFactory.decodeStream(it)
            }
        } catch (e: FileNotFoundException) {
            null
        }

    fun Context.dpToPx(dp: Double): Int =
        (dp * (resources.displayMetrics.density) + 0.5f).toInt()

    fun Context.dpToPx(dp: Int): Int {
        return dpToPx(dp.toDouble())
    }
}
