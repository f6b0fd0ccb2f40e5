package com.beltero.android.sajde.common.util

import android.content.SharedPreferences

object PreferencesHolder {
    /**
     * Reading this before initPreferences throws UninitializedPropertyAccessException.
     */
    lateinit var preferences: SharedPreferences

    /**
     * Initializes the holder with a SharedPreferences instance. Must be called before [preferences] is read.
     *
     * @param p SharedPreferences instance.
     */
    fun initPreferences(p: SharedPreferences) {
        preferences = p
    }
}
