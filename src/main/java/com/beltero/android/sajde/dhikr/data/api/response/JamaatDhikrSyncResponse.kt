/*
 * Pairs Meta with sync totals whose data may be null.
 */
package com.beltero.android.sajde.dhikr.data.api.response

import com.beltero.android.sajde.common.data.model.remote.Meta

/**
 * Callers must handle a response that carries no totals.
 */
data class JamaatDhikrSyncResponse(
    val meta: Meta,
    val data: JamaatDhikrSyncData?,
)
