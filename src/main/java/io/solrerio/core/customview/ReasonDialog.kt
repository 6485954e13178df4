/*
 * Collects a free-text reason in a dialog and passes it to a listener on confirm. The close button
 * dismisses without calling the listener. ReasonDialogBuilder sets the listener on a new instance.
 * Focusing the text field adjusts the window so the soft keyboard can appear.
 */
package io.solrerio.core.customview

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
import app.bindings.RejectApprovalBinding
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate

class ReasonDialog private constructor(context: Context) : BaseDialog(context), DialogBinder by DialogDelegate() {

    var listener: ((String) -> Unit)? = null
    private lateinit var binding: RejectApprovalBinding


    private fun showKeyboard() {
        window?.apply {
            // Clearing both flags lets the window take focus and talk to the input method. The
            // soft input mode then asks for the keyboard to be shown.
            clearFlags(FLAG_NOT_FOCUSABLE or FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RejectApprovalBinding.inflate(layoutInflater)

        setContentView(binding.root)

        binding.apply {
            // The text is passed as typed, so an empty field yields an empty string rather than
            // null.
            btnConfirm.setOnClickListener { callListener(etReason.text.toString()) }
            btnClose.setOnClickListener { dismiss() }
            etReason.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus -> if (hasFocus) showKeyboard() }
        }

    }

    override fun onStart() {
        super.onStart()
        bindDialog(this)
    }

    internal fun callListener(reason: String) {
        listener?.invoke(reason)
        dismiss()
    }

    class ReasonDialogBuilder {
        private var listener: ((String) -> Unit)? = null

        fun withListener(listener: ((String) -> Unit)?): ReasonDialogBuilder {
            this.listener = listener
            return this
        }

        fun build(context: Context): ReasonDialog {
            val dialog = ReasonDialog(context)
            dialog.listener = listener
            return dialog
        }
    }
}
