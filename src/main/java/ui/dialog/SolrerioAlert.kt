/*
 * Returns a configured AlertDialog.Builder without showing it, so callers still call show or
 * create and may add more buttons first.
 */
package ui.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import io.solrerio.conferencingbooking.R

/**
 * Builds an alert with a single positive button. Without a [positiveButtonAction] the button cancels the dialog.
 */
fun solrerioAlert(
          context:Context,
          title:String?,
          message:String?,
          cancelable:Boolean? = false,
          positiveButtonText:String? = null,
          positiveButtonAction: DialogInterface.OnClickListener? = null,
          dismissAction: DialogInterface.OnDismissListener? = null )
: AlertDialog.Builder = AlertDialog.Builder( context ).also {
  // A null title, message or cancelable becomes an empty string or false.
  it.setTitle(title ?: "")
  it.setMessage(message ?: "")
  it.setCancelable( cancelable ?: false)
  // A null button text falls back to the R.string.ok resource, so the button always has a label.
  val buttonText = positiveButtonText ?: context.resources.getString( R.string.ok )
  val action = positiveButtonAction ?: DialogInterface.OnClickListener{ di:DialogInterface, i:Int ->
    run {
      di.cancel()
    }
  }
  it.setPositiveButton(buttonText, action )
  dismissAction?.let(it::setOnDismissListener)
}
