package com.beltero.android.sajde.zikr

import com.beltero.android.sajde.models.zikr.JamaatZikrEntity
import com.beltero.android.sajde.models.zikr.ZikrEntity

/** The plain zikr list and the jamaat zikr list, loaded together. */
data class ZikrListPair(val zikrs: List<ZikrEntity>, val jamaatZikrs: List<JamaatZikrEntity>)
