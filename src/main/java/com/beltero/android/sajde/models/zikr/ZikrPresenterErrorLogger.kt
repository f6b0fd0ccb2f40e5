package com.beltero.android.sajde.models.zikr

import m.b.u.d

import r.a.a

internal object ZikrPresenterErrorLogger : d<Throwable?> {

    /**
     * Passes each error, null included, to a.b and does nothing else.
     */
    override fun accept(it: Throwable?) {

        a.b(it)
    }
}
