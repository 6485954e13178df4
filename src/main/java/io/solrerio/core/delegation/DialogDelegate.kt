/*
 * Makes a dialog's window background transparent and stretches it to full width, with height
 * either fitting its content or filling the screen.
 */
package io.solrerio.core.delegation

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup

class DialogDelegate : DialogBinder {
    override fun bindDialog(defaultDialog: Dialog?) {
        // A null dialog, or one without a window, is left unchanged.
        defaultDialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun bindDialogFullScreen(defaultDialog: Dialog?) {
        defaultDialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
