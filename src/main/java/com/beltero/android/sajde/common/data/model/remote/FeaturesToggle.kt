package com.beltero.android.sajde.common.data.model.remote

import lf.c_2

/**
 * A null toggle is distinct from false; callers pick the default.
 */
data class FeaturesToggle(
    @c_2("live_adhan_count") val liveAdhanCount: Boolean?
)
