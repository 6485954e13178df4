/*
 * Receives dialog dismissals and takes no action on them.
 */
package app.imagepicker.dialog

import android.content.DialogInterface

class DismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface) {
    }
}
