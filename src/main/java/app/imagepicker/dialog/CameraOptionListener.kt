/*
 * Reports the camera as the chosen image source to the host, then closes the dialog. The host is
 * held through its ImageSourceHandler type.
 */
package app.imagepicker.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.imagepicker.host.ImagePickerHost
import app.imagepicker.listener.ImageSourceHandler
import com.github.dhaval2404.imagepicker.constant.ImageProvider

class CameraOptionListener(presenter: ImagePickerHost, val dialog: AlertDialog) : View.OnClickListener {
    val presenter: ImageSourceHandler = presenter

    override fun onClick(view: View) {
        presenter.onSourceSelected(ImageProvider.CAMERA)
        dialog.dismiss()
    }
}
