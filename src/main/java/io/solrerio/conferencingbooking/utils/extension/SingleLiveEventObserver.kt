/*
 * Forwards a change only if it atomically clears the event's pending flag, so later redeliveries
 * of that same value are dropped.
 */
package io.solrerio.conferencingbooking.utils.extension

import androidx.lifecycle.Observer

internal class SingleLiveEventObserver<T>(
    private val liveEvent: SingleLiveEvent<T>, private val observer: Observer<in T>
) : Observer<T> {

    override fun onChanged(t: T) {
        if (liveEvent.pending.compareAndSet(true, false)) {
            observer.onChanged(t)
        }
    }

}
