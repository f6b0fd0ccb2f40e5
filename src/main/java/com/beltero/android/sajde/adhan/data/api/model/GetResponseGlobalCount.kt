/*
 * Wrapper holding the data object of a global count GET response.
 */
package com.beltero.android.sajde.adhan.data.api.model

import androidx.annotation.Keep

@Keep
data class GetResponseGlobalCount(
    val data: GetResponseGlobalCountData
)
