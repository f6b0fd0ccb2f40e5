/*
 * Models a list response holding Meta, one page of JamaatDhikrResponse items and its Pagination
 * block.
 */
package com.beltero.android.sajde.dhikr.data.api.response

import com.beltero.android.sajde.api.response.Pagination
import com.beltero.android.sajde.common.data.model.remote.Meta

data class JamaatDhikrsResponse(
    val meta: Meta,
    val data: List<JamaatDhikrResponse>,
    val pagination: Pagination,
)
