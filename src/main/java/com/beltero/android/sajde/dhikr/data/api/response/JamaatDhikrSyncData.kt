/*
 * Holds a total amount and participant count as plain Long values.
 */
package com.beltero.android.sajde.dhikr.data.api.response

data class JamaatDhikrSyncData(
    val amount: Long,
    val participants: Long,
)
