/*
 * Asks the user to rate now or later in a dialog that neither the back press nor an outside touch
 * can cancel, so one of its two buttons must close it. RateDialogBuilder stores the two callbacks
 * and passes them to a new instance made through the private constructor. Each button runs its
 * callback, if there is one, and then dismisses the dialog.
 */
package io.solrerio.core.customview

import android.content.Context
import android.os.Bundle
import app.bindings.RatingFeedbackBinding
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate

class RateDialog private constructor(context: Context) : BaseDialog(context), DialogBinder by DialogDelegate() {


    var rateListener: (() -> Unit)? = null
    var laterListener: (() -> Unit)? = null
    private lateinit var binding: RatingFeedbackBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RatingFeedbackBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        binding.apply {
            btnRateNow.setOnClickListener { callRateListener() }
            btnRateLater.setOnClickListener { callLaterListener() }
        }
    }

    override fun onStart() {
        super.onStart()
        bindDialog(this)
    }

    /**
     * The callback runs before dismiss, so it sees the dialog still showing. A null listener just
     * dismisses.
     */
    internal fun callRateListener() {
        rateListener?.invoke()
        dismiss()
    }

    internal fun callLaterListener() {
        laterListener?.invoke()
        dismiss()
    }

    class RateDialogBuilder {
        private var laterListener: (() -> Unit)? = null
        private var rateListener: (() -> Unit)? = null

        /**
         * Either callback may be null, and build copies both into each new dialog.
         */
        fun withListener(
            rateListener: (() -> Unit)?,
            laterListener: (() -> Unit)?
        ): RateDialogBuilder {
            this.rateListener = rateListener
            this.laterListener = laterListener

            return this
        }

        fun build(context: Context): RateDialog {
            val dialog = RateDialog(context)
            dialog.rateListener = rateListener
            dialog.laterListener = laterListener

            return dialog
        }
    }
}
