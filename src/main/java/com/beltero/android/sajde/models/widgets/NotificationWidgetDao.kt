/*
 * Persists a single NotificationWidget as Gson JSON under one SharedPreferences key. Building the
 * DAO stores a disabled default when nothing is saved yet. Unreadable JSON, or a parse that yields
 * null, falls back to an empty widget.
 */
package com.beltero.android.sajde.models.widgets

import android.content.SharedPreferences
import com.beltero.android.sajde.common.util.PreferencesHolder
import timber.log.Timber
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class NotificationWidgetDao {
  companion object {
    private const val KEY_JSON = "notification_widget_json"
  }
  private val sharedPreferences: SharedPreferences = PreferencesHolder.preferences
  private val gson: Gson = GsonBuilder()
    .registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
    .create()

  /**
   * Must stay below the sharedPreferences and gson initializers, since save() uses both.
   */
  init {
    /* store a default widget when none is saved yet */
    val widgetJson = sharedPreferences.getString(KEY_JSON, null)
    if (widgetJson == null) {
      val nw = NotificationWidget()
      nw.updateTime = 0
      nw.opacity = 0
      nw.isEnabled = false
      nw.isAllowed = true
      nw.fontSizeFactor = 1f
      save(nw)
    }
  }

  fun get(): NotificationWidget {
    return try {
      val json = sharedPreferences.getString(KEY_JSON, null)
      val nw: NotificationWidget? = gson.fromJson(json, NotificationWidget::class.java)
      nw ?: NotificationWidget.empty()
    } catch (e: Exception) {
      Timber.w(e)
      NotificationWidget.empty()
    }
  }

  fun save(widget: NotificationWidget) {
    // apply() writes to disk asynchronously, but a following get() already sees the new value.
    sharedPreferences.edit().putString(KEY_JSON, gson.toJson(widget)).apply()
  }
}
