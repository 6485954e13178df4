/*
 * Closes the event edit screen by finishing its activity whenever the watched dialog is dismissed.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.event

import android.content.DialogInterface

class EventEditDismissListener(private val activity: EventEditActivity) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        activity.finish()
    }
}
