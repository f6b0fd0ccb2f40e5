package com.beltero.android.sajde.common.util

import androidx.annotation.MainThread
import androidx.lifecycle.f0_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.v_2
import java.util.concurrent.atomic.AtomicBoolean

// Delivers each set value to observers only once
class SingleEventLiveData : f0_2<Any>() {
    /**
     * One flag is shared by all observers, so each set value reaches only the first observer that
     * gets it.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun i(owner: v_2, observer: g0_2<in Any>) {
        super.i(
            owner
        ) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.b(value)
            }
        }
    }

    @MainThread
    override fun p(value: Any) {
        // The flag is raised before the value is passed on, so the wrapped observer lets it
        // through.
        pending.set(true)
        super.p(value)
    }
}
