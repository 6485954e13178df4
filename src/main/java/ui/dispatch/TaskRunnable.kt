/*
 * Runs one of eight actions chosen by kind, casting target and payload to the types that kind
 * expects, so all three constructor values must be built to match. Kinds 0 to 6 each have a
 * branch, and any other value runs the last one. The actions deliver a loaded typeface, notify
 * table observers, finish a scheduled job, report an invalid date format, install a provider once,
 * request a camera preview frame, show a snackbar, or set text on an activity's view.
 */
package ui.dispatch

import android.app.job.JobParameters
import android.graphics.Typeface

import androidx.recyclerview.widget.RecyclerView
import androidx.room.`p_2$a`
import androidx.room.p_2

import barcode.CameraInstance
import barcode.PreviewCallback

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.datepicker.d_2
import com.google.android.material.datepicker.g0_2
import com.google.android.material.snackbar.Snackbar
import com.sangcomz.fishbun.ui.detail.ui.DetailImageActivity

import components.OptionalProvider

import inject.Provider

import io.solrerio.conferencingbooking.R

import java.util.Date

class TaskRunnable(val kind: Int, val target: Any?, val payload: Any?) :
    Runnable {
    override fun run() {
        when (this.kind) {
            // A null payload is passed through unchanged.
            0 -> (this.target as TaskHost.TypefaceCallback).onTypefaceLoaded(this.payload as Typeface?)
            1 -> {
                val client = this.target as p_2
                val tables = this.payload as Array<String>
                val tracker = client.b
                // Each wrapper gets this copy, not the caller's array.
                val tableNames = tables.copyOf()
                // The map's lock is held for the whole loop, so changes made under the same lock
                // wait until every wrapper has been called.
                synchronized(tracker.k) {
                    for ((observer, wrapper) in tracker.k) {
                        // Observers of the client's own observer type are skipped
                        if (observer !is `p_2$a`) {
                            wrapper.b(tableNames)
                        }
                    }
                }
            }
            2 -> (this.target as JobInfoSchedulerService).jobFinished(
                (this.payload as JobParameters?), false
            )
            3 -> {
                val watcher = this.target as d_2
                val dateString = this.payload as String
                val layout = watcher.a
                val context = layout.context
                // The error has three lines joined by newlines: the invalid-format text, a line
                // showing the entered text, and a line showing today's date formatted with
                // watcher.c.
                val invalidFormat = context.getString(R.string.mtrl_picker_invalid_format)
                val useFormat = context.getString(R.string.mtrl_picker_invalid_format_use)
                // Non-breaking spaces keep each date on one line
                val useLine = String.format(useFormat, dateString.replace(' ', '\u00a0'))
                val exampleFormat = context.getString(R.string.mtrl_picker_invalid_format_example)
                val today = Date(g0_2.f().timeInMillis)
                val exampleLine = String.format(exampleFormat, watcher.c.format(today).replace(' ', '\u00a0'))
                layout.setError(invalidFormat + "\n" + useLine + "\n" + exampleLine)
                watcher.a()
            }
            4 -> {
                val optionalProvider = this.target as OptionalProvider
                val provider = this.payload as Provider?
                if (optionalProvider.delegate !== OptionalProvider.EMPTY_PROVIDER) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Taking and clearing the pending handler and setting the provider happen in one
                // locked step, and the handler then runs outside the lock.
                val handler = synchronized(optionalProvider) {
                    val pending = optionalProvider.handler
                    optionalProvider.handler = null
                    optionalProvider.delegate = provider
                    pending
                }
                handler.handle(provider)
            }
            5 -> {
                val cameraInstance = this.target as CameraInstance
                val callback = this.payload as PreviewCallback?
                val cameraManager = cameraInstance.cameraManager
                val camera = cameraManager.a
                // If there is no camera or cameraManager.e is false, the request is dropped
                // silently. Otherwise the shared callback object is pointed at the new callback
                // before it is registered for one frame.
                if (camera != null && cameraManager.e) {
                    val previewCallback = cameraManager.m
                    previewCallback.a = callback
                    camera.setOneShotPreviewCallback(previewCallback)
                }
            }
            6 -> {
                val view = this.target as RecyclerView
                val message = this.payload as String
                Snackbar.h(view, message).i()
            }
            else -> {
                val activity = this.target as DetailImageActivity
                val text = this.payload as String
                // If activity.d is null, the text is discarded.
                activity.d?.setText(text)
            }
        }
    }
}
