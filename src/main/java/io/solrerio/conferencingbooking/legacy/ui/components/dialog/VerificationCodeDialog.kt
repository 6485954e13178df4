/*
 * Collects a verification code in a non-cancelable dialog and runs a countdown before another code
 * can be requested. onViewCreated starts a CodeCountDownTimer, installs CodeTextWatcher to
 * reformat input and toggle the verify button, and wires close, resend and verify. Callers supply
 * onCodeEntered and onResend. Each resend restarts the countdown and clears the input, and
 * onDestroy cancels the timer.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import app.binding.VerificationCodeDialogBinding
import app.fragments.BaseDialogFragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.formatVerificationCode
import androidx.viewbinding.ViewBindings

/**
 * Verification Code Dialog
 *
 * @property onCodeEntered Callback to pass code verification
 * @property onResend Callback to request another code
 * @property vBinding ViewBinding for the dialog layout
 * @property countdownTimeMillis Time for count down
 * @property countDownTimer Countdown tracking
 */
class VerificationCodeDialog : BaseDialogFragment() {

    lateinit var vBinding: VerificationCodeDialogBinding
    var onCodeEntered: ((String) -> Unit)? = null
    var onResend: (() -> Unit)? = null
    private lateinit var countDownTimer: CodeCountDownTimer
    /**
     * 180000 ms is three minutes; a countdown_time long in the arguments replaces it in onCreate.
     */
    private var countdownTimeMillis: Long = 180000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This blocks the back button and outside taps, leaving the close icon and verify button
        // as the ways this code dismisses the dialog.
        isCancelable = false
        arguments?.let {
            countdownTimeMillis = it.getLong("countdown_time", 180_000L)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val view = inflater.inflate(
            R.layout.dialog_verification_code,
            container,
            false
        )

        // missingId advances before each lookup, so the exception names the first missing view;
        // tv_desc and tv_title are checked for but not stored in the binding.
        var missingId = R.id.btn_verify
        val btnVerify = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_verify)
        if (btnVerify != null) {
            missingId = R.id.et_code
            val etCode = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.et_code)
            if (etCode != null) {
                missingId = R.id.iv_close
                val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_close)
                if (ivClose != null) {
                    missingId = R.id.tv_count_down
                    val tvCountDown = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_count_down)
                    if (tvCountDown != null) {
                        missingId = R.id.tv_desc
                        if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_desc) != null) {
                            missingId = R.id.tv_request_code
                            val tvRequestCode = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_request_code)
                            if (tvRequestCode != null) {
                                missingId = R.id.tv_title
                                if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_title) != null) {
                                    // The inflated root must be a MaterialCardView, or this cast
                                    // throws ClassCastException.
                                    val root = view as MaterialCardView
                                    vBinding = VerificationCodeDialogBinding(
                                        root,
                                        btnVerify,
                                        etCode,
                                        ivClose,
                                        tvCountDown,
                                        tvRequestCode
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks and the final onFinish from writing to the binding after
        // the fragment is destroyed.
        countDownTimer.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = vBinding
        super.onViewCreated(view, savedInstanceState)
        // The first countdown starts as soon as the view exists, which disables request-code and
        // clears the field.
        startCountDown()

        binding.etCode.apply {
            // The hint goes through formatVerificationCode so it shows in the same format as
            // entered text.
            hint = hint.toString().formatVerificationCode()
            addTextChangedListener(CodeTextWatcher(binding))
        }

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.tvRequestCode.setOnClickListener {
            // The request view is disabled while counting down, so this runs only after onFinish
            // re-enables it; onResend fires first, then the countdown restarts.
            onResend?.invoke()
            startCountDown()
        }

        binding.btnVerify.setOnClickListener {
            // Dismissal comes before the callback, which receives the text with all whitespace
            // removed, or an empty string when the text is null.
            dismiss()

            onCodeEntered?.invoke(
                binding.etCode.text
                    ?.toString()
                    ?.replace(Regex("\\s"), "")
                    ?: ""
            )
        }
    }

    private fun startCountDown() {
        // Each call stores a fresh timer that starts from the full countdownTimeMillis.
        vBinding.also { binding ->
            countDownTimer = CodeCountDownTimer(
                binding,
                countdownTimeMillis
            )
            binding.tvRequestCode.isEnabled = false
            // Clearing the field triggers CodeTextWatcher, which disables verify because the
            // length drops to 0.
            binding.etCode.setText("")

            countDownTimer.start()
        }
    }

    /**
     * Custom TextWatcher for verification code input
     */
    class CodeTextWatcher(
        val binding: VerificationCodeDialogBinding
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Verify is enabled only when the displayed text, counting any formatting spaces, is
            // exactly 16 characters long.
            s?.also { s ->
                binding.btnVerify.isEnabled = s.length == 16
            }
        }

        override fun afterTextChanged(s: Editable?) {
            s?.let {
                // Whitespace is stripped and the text reformatted; setText runs only when the
                // result differs, because setText triggers this watcher again and would otherwise
                // recurse without end.
                val newText = s.toString().replace(Regex("\\s"), "").formatVerificationCode()
                if (newText != it.toString()) {
                    binding.etCode.setText(newText)
                    // Moving the cursor to the end keeps further typing after the reformatted
                    // text.
                    binding.etCode.setSelection(newText.length)
                }
            }
        }
    }

    companion object VerificationCodeDialogFactory {
        const val DEFAULT_FLAGS = 0
    }
}
