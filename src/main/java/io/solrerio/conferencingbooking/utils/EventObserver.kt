/*
 * Observer that unwraps Event values and calls the callback only the first time a given Event
 * instance arrives, marking it handled.
 */
package io.solrerio.conferencingbooking.utils

import androidx.lifecycle.Observer

class EventObserver<T>(private val callback: (T) -> Unit) : Observer<Event<T>?> {

    override fun onChanged(event: Event<T>?) {
        if (event != null) {
            // Each event is delivered only once
            val content = if (event.handled) {
                null
            } else {
                event.handled = true
                event.value
            }
            // A null value never reaches the callback, even though the event is still marked
            // handled.
            content?.let { callback(it) }
        }
    }
}
