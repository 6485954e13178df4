/*
 * Activity extensions for lifecycle-bound observation of LiveData and Flow, app-styled message
 * dialogs, a booking-time gate and delayed actions. Flow collection and delayed work run in
 * lifecycleScope, so they stop when the activity is destroyed. Flows are collected only while the
 * activity is at least STARTED.
 */
package io.solrerio.conferencingbooking.utils.extension

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import io.solrerio.core.customview.MessageDialog
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> AppCompatActivity.observeData(
    data: LiveData<T>,
    onChanged: (T) -> Unit
) {
    // Wraps the lambda in an Observer and defers to the overload below, which ties the observer to
    // this activity's lifecycle.
    observeData(data, Observer { onChanged(it) })
}

fun <T> AppCompatActivity.observeFlow(
    data: Flow<T>,
    onChanged: (T) -> Unit
) {
    lifecycleScope.launch {
        data.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect {
            onChanged(it)
        }
    }
}

fun AppCompatActivity.showSolrerioAlertDialog(message: String) {
    MessageDialog.MessageDialogBuilder(this)
        .setMessage(message)
        .show()
}

fun AppCompatActivity.showSolrerioAlertDialog(message: String, action: () -> Unit) {
    MessageDialog.MessageDialogBuilder(this)
        .setMessage(message)
        .setOkButtonClickListener {
            action()
        }
        .show()
}

/**
 * Execute if booking is available
 * otherwise show a dialog with the time for availability
 */
fun AppCompatActivity.ifEligibleToBook(shouldWaitToBook: Boolean, timeForBooking: Int, eligibleAction: () -> Unit) {
    if (shouldWaitToBook) {
        // timeForBooking is read as an hour from 0 to 23: 0 shows 12 AM, 12 shows 12 PM and 13
        // shows 1 PM.
        this.showSolrerioAlertDialog("Reservation open at ${if (timeForBooking % 12 == 0) 12 else timeForBooking % 12} ${if (timeForBooking < 12) "AM" else "PM"}")
    } else {
        eligibleAction()
    }
}

fun <T> AppCompatActivity.observeData(
    data: LiveData<T>,
    observer: Observer<T>
) = data.observe(this, observer)


fun AppCompatActivity.delayed(delayMillis: Long = 200, action: () -> Unit) {
    lifecycleScope.launch {
        delay(delayMillis)
        // After the delay, the action waits for STARTED, so an action that falls due while the
        // activity is in the background runs once it returns.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                action()
                // Cancelling the launching coroutine ends repeatOnLifecycle, so the action runs
                // once instead of on every later restart.
                this@launch.cancel()
            }
        }
    }
}
