/*
 * Holds the single integer count inside a global count GET response.
 */
package com.beltero.android.sajde.adhan.data.api.model

import androidx.annotation.Keep

@Keep
data class GetResponseGlobalCountData(
    val count: Int
)
