package com.beltero.android.sajde.models.zikr

import m.b.u.d

import r.a.a

object ZikrSyncErrorLogger : d<Throwable> {

    /**
     * Only hands the error to a.b. It is not rethrown.
     */
    override fun accept(t: Throwable) {

        a.b(t)
    }
}
