/*
 * Shows a yes/no dialog whose title, button labels and result callback are copied onto it by the
 * nested Builder before it is shown. In onCreate the layout is inflated and only non-null texts
 * are applied, so a null value keeps whatever text the layout already has. Either button sends
 * true or false to the callback and then dismisses. Each onStart hands the dialog to bindDialog
 * from the delegated DialogBinder.
 */
package io.solrerio.core.customview

import android.content.Context
import android.os.Bundle
import app.bindings.TwoButtonBinding
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate

/**
 * The constructor is private, so instances come only from Builder.build, which sets the fields
 * before anything reads them.
 */
class ConfirmDialog private constructor(context: Context) :
    BaseDialog(context), DialogBinder by DialogDelegate() {

    private lateinit var binding: TwoButtonBinding

    var listener: ((Boolean) -> Unit)? = null
    var title: String? = null
    var positiveButton: String? = null
    var negativeButton: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TwoButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnNo.setOnClickListener { callListener(false) }
        binding.btnYes.setOnClickListener { callListener(true) }

        // These fields are read only here, so changing them after onCreate has run does not update
        // the shown texts.
        title?.let {
            binding.tvTitle.text = it
        }
        positiveButton?.let {
            binding.btnYes.text = it
        }
        negativeButton?.let {
            binding.btnNo.text = it
        }
    }

    override fun onStart() {
        super.onStart()
        bindDialog(this)
    }

    /**
     * The callback runs before dismiss. A null listener still closes the dialog, and no result is
     * delivered.
     */
    private fun callListener(result: Boolean) {
        listener?.invoke(result)
        dismiss()
    }

    class Builder() {
        private var title: String? = null
        private var positiveButton: String? = null
        private var negativeButton: String? = null
        private var listener: ((Boolean) -> Unit)? = null

        fun withTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun withPositiveButton(text: String?): Builder {
            this.positiveButton = text
            return this
        }

        fun withNegativeButton(text: String?): Builder {
            this.negativeButton = text
            return this
        }

        fun withListener(listener: ((Boolean) -> Unit)?): Builder {
            this.listener = listener
            return this
        }

        /**
         * build only creates and configures the dialog. The caller still has to show it, and that
         * is what triggers onCreate.
         */
        fun build(context: Context): ConfirmDialog {
            val dialog = ConfirmDialog(context).also {
                it.title = title
                it.positiveButton = positiveButton
                it.negativeButton = negativeButton
                it.listener = listener
            }
            return dialog
        }
    }
}
