/*
 * Gson fills this from a list response of dhikr types, with the meta and pagination objects beside
 * it.
 */
package com.beltero.android.sajde.dhikr.data.api.response

import com.beltero.android.sajde.api.response.Pagination
import com.beltero.android.sajde.common.data.model.remote.Meta

data class DhikrTypesResponse(
    val meta: Meta,
    val data: List<DhikrTypeResponse>,
    val pagination: Pagination
)
