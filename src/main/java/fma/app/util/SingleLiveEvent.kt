package fma.app.util

import android.util.Log
import androidx.lifecycle.n
import androidx.lifecycle.t
import androidx.lifecycle.u
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : t<T>() {
    private val pending = AtomicBoolean(false)

    override fun f(owner: n, observer: u<in T>) {
        // All observers are still registered, but the shared flag lets only one of them consume
        // each value.
        if (e()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        super.f(owner, u<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.a(t)
            }
        })
    }

    override fun m(t: T?) {
        pending.set(true)
        super.m(t)
    }
}
