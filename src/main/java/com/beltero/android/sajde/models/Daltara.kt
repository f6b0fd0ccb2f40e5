/*
 * Holds a resource id, an optional name defaulting to empty, and a title number.
 */
package com.beltero.android.sajde.models

data class Daltara(
        val resourceId: Int,
        val resourceName: String = "",
        val title: Int)
