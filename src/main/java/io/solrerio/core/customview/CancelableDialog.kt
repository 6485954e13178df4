/*
 * Shows a progress layout in a dialog with a transparent background. CancelableDialogBuilder sets
 * whether it can be cancelled before the dialog is first shown.
 */
package io.solrerio.core.customview

import android.content.Context
import android.os.Bundle
import android.graphics.drawable.ColorDrawable
import app.bindings.SafeProgressBinding

class CancelableDialog(context: Context) : BaseDialog(context) {


    /**
     * This is read only in onCreate, so changing it after the dialog is first created has no
     * effect.
     */
    var canCancel: Boolean = false
    private lateinit var binding: SafeProgressBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SafeProgressBinding.inflate(layoutInflater)

        setContentView(binding.root)

        window?.apply {
            // A color value of 0 is fully transparent, so only the inflated layout is visible.
            setBackgroundDrawable(ColorDrawable(0))
        }
        setCancelable(canCancel)
    }

    class CancelableDialogBuilder {
        private var cancelable: Boolean = false

        fun isCancelable(cancelable: Boolean): CancelableDialogBuilder {
            this.cancelable = cancelable
            return this
        }

        fun build(context: Context): CancelableDialog {
            val dialog = CancelableDialog(context)
            dialog.canCancel = cancelable
            return dialog
        }
    }
}
