/*
 * Keeps one shared message dialog in a companion field. It shows some text and a single button
 * that runs an optional callback and then drops the shared instance. showDialog and the builder
 * both fill the pending fields before show. onCreate copies those fields into the inflated views,
 * so values set after the dialog is created never reach the screen. Each onStart hands the dialog
 * to the DialogBinder delegate.
 */
package io.solrerio.core.customview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import io.solrerio.conferencingbooking.databinding.AlertMessageBinding
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate
import io.solrerio.core.extensions.AppUtils

class MessageDialog private constructor(context: Context) : BaseDialog(context), DialogBinder by DialogDelegate() {

    private lateinit var binding: AlertMessageBinding

    private var cancelable: Boolean = true
    private var buttonOkClickListener: (() -> Unit)? = null
    private var messageText: String = ""
    private var buttonText: String = ""

    companion object {
        @Volatile
        private var instance: MessageDialog? = null

        /**
         * Uses double-checked locking on the volatile field. The first caller's context is kept
         * for later calls until dismissDialog clears the instance.
         */
        fun getInstance(context: Context): MessageDialog {
            return instance ?: synchronized(this) {
                instance ?: MessageDialog(context).also { instance = it }
            }
        }

        fun showDialog(
            context: Context,
            message: String,
            cancelable: Boolean? = null,
            buttonText: String,
            listener: (() -> Unit)? = null
        ) {
            var dialog = getInstance(context)
            // an earlier instance may already be created, so drop it and take a new one
            dismissDialog()
            dialog = getInstance(context)
            dialog.apply {
                messageText = message
                this.buttonText = buttonText
                this.cancelable = AppUtils.orTrue(cancelable)
                buttonOkClickListener = listener
            }.show()
        }

        /**
         * Nulls the instance even when it was not showing, so the next getInstance builds a fresh
         * dialog with the caller's context.
         */
        fun dismissDialog() {
            instance?.let {
                if (it.isShowing) it.dismiss()
                instance = null
            }
        }
    }

    init {
        setTitle("")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlertMessageBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // Field values are applied only here, because a dialog's onCreate runs once per instance,
        // on its first show.
        setCancelable(cancelable)
        binding.apply {
            tvMessage.text = messageText
            btnOk.apply {
                text = buttonText
                setOnClickListener {
                    buttonOkClickListener?.invoke()
                    // This runs after the callback, so the next showDialog or getInstance builds a
                    // new dialog.
                    dismissDialog()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        bindDialog(this)
    }

    class MessageDialogBuilder(private val context: Context) {
        private var cancelable: Boolean = true
        /**
         * These defaults apply when the matching setter is not called.
         */
        private var messageText: String = "Default Message"
        private var buttonText: String = "OK"
        private var buttonOkClickListener: (() -> Unit)? = null

        fun setCancelable(cancelable: Boolean): MessageDialogBuilder {
            this.cancelable = cancelable
            return this
        }

        fun setButtonText(text: String): MessageDialogBuilder {
            this.buttonText = text
            return this
        }

        fun setMessage(message: String): MessageDialogBuilder {
            this.messageText = message
            return this
        }

        fun setOkButtonClickListener(listener: () -> Unit): MessageDialogBuilder {
            this.buttonOkClickListener = listener
            return this
        }

        fun build(): MessageDialog {
            // build reuses the shared instance, so these assignments overwrite the fields of a
            // dialog that may already be showing, while its views keep the old text.
            return getInstance(context).apply {
                messageText = this@MessageDialogBuilder.messageText
                buttonText = this@MessageDialogBuilder.buttonText
                cancelable = this@MessageDialogBuilder.cancelable
                buttonOkClickListener = this@MessageDialogBuilder.buttonOkClickListener
            }
        }

        fun show(): MessageDialog {
            val dialog = build()
            // showDialog replaces the shared instance with a fresh one that carries the builder's
            // values, and getInstance then returns that new instance.
            showDialog(
                context,
                messageText,
                cancelable,
                buttonText,
                buttonOkClickListener
            )
            return getInstance(context)
        }
    }
}
