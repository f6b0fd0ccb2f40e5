/*
 * Gson fills this from a list response of dhikrs, with the meta and pagination objects beside it.
 */
package com.beltero.android.sajde.dhikr.data.api.response

import com.beltero.android.sajde.api.response.Pagination
import com.beltero.android.sajde.common.data.model.remote.Meta

data class DhikrsResponse(
    val meta: Meta,
    val data: List<DhikrResponse>,
    val pagination: Pagination
)
