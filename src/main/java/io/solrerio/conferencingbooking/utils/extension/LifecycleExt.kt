/*
 * Starts a suspend block in lifecycleScope once the owner reaches RESUMED or STARTED, so that the
 * block runs to completion at most once.
 */
package io.solrerio.conferencingbooking.utils.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

fun LifecycleOwner.launchWhenResumed(block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            block()
            // Cancelling the outer job stops repeatOnLifecycle from running the block again on
            // later entries into the state, but a run cut short by leaving the state starts again
            // from the top.
            this@launch.cancel()
        }
    }
}

fun LifecycleOwner.launchWhenStarted(block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            block()
            this@launch.cancel()
        }
    }
}
