/*
 * Reports a null source when the dialog is cancelled, so the host learns that no image source was
 * chosen.
 */
package app.imagepicker.dialog

import android.content.DialogInterface
import app.imagepicker.host.ImagePickerHost
import app.imagepicker.listener.ImageSourceHandler

class CancelListener(presenter: ImagePickerHost) : DialogInterface.OnCancelListener {
    val presenter: ImageSourceHandler = presenter

    override fun onCancel(dialogInterface: DialogInterface) {
        presenter.onSourceSelected(null)
    }
}
