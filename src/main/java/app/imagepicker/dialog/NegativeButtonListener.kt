/*
 * Reports a null source when the dialog's negative button is pressed; the which index that arrives
 * is ignored.
 */
package app.imagepicker.dialog

import android.content.DialogInterface
import app.imagepicker.host.ImagePickerHost
import app.imagepicker.listener.ImageSourceHandler

class NegativeButtonListener(presenter: ImagePickerHost) : DialogInterface.OnClickListener {
    val presenter: ImageSourceHandler = presenter

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        presenter.onSourceSelected(null)
    }
}
