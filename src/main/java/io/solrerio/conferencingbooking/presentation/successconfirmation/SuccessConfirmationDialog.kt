/*
 * Shows a full-screen success message with a confirm button and, for BOOK_AGAIN, a second
 * book-again button. Callers create it through newInstance, which stores the message and
 * ButtonType in the arguments Bundle. onViewCreated reads them back and wires the buttons. The two
 * callbacks are plain properties the caller sets on the instance, and dialog binding is forwarded
 * to a DialogDelegate.
 */
package io.solrerio.conferencingbooking.presentation.successconfirmation

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.DialogSuccessConfirmationBinding
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate
import io.solrerio.core.extensions.viewBinding
import app.resources.StyleResources

class SuccessConfirmationDialog : DialogFragment(R.layout.dialog_success_confirmation), DialogBinder {

    private val binding by viewBinding(DialogSuccessConfirmationBinding::bind)

    private val dialogDelegate = DialogDelegate()

    override fun bindDialog(dialog: Dialog?) {
        dialogDelegate.bindDialog(dialog)
    }

    override fun bindDialogFullScreen(dialog: Dialog?) {
        dialogDelegate.bindDialogFullScreen(dialog)
    }

    /**
     * These callbacks live only on this instance, not in arguments, so a dialog recreated by the
     * fragment manager starts with both null and their invoke calls do nothing.
     */
    var onConfirmAction: (() -> Unit)? = null
    var onBackPressedAction: (() -> Unit)? = null

    enum class ButtonType {
        BOOK_AGAIN,
        CONFIRM_ONLY
    }

    companion object {
        private const val MESSAGE = "message"
        private const val BOOKING_TYPE = "booking_type"

        fun newInstance(message: String, buttonType: ButtonType) = SuccessConfirmationDialog().apply {
            arguments = Bundle().apply {
                putString(MESSAGE, message)
                // ButtonType is an enum and therefore Serializable, which is what lets it go into
                // the Bundle this way.
                putSerializable(BOOKING_TYPE, buttonType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog runs, because that method passes the
        // resulting theme to the Dialog it builds.
        setStyle(STYLE_NORMAL, StyleResources.FullScreenDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        object : Dialog(requireActivity(), theme) {
            // The back callback runs before the dialog closes itself.
            override fun onBackPressed() {
                onBackPressedAction?.invoke()
                dismiss()
            }
        }

    override fun onDetach() {
        super.onDetach()
        // dismissAllowingStateLoss avoids the exception a plain dismiss raises once the host's
        // state has been saved.
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = arguments?.getString(MESSAGE)
        // The typed getSerializable overload is only available from API 33 on.
        val buttonType = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= 33) {
                args.getSerializable(BOOKING_TYPE, ButtonType::class.java)
            } else {
                args.getSerializable(BOOKING_TYPE) as? ButtonType
            }
        }
        binding.tvEventMessage.text = message

        binding.btnConfirm.apply {
            setOnClickListener { dismiss() }
        }

        // A missing arguments Bundle or a value of another type gives null, which keeps the button
        // labels from the layout and adds no book-again handling. The book-again button runs
        // onConfirmAction without dismissing; only btnConfirm closes the dialog.
        when (buttonType) {
            ButtonType.BOOK_AGAIN -> {
                binding.btnConfirm.text = getString(R.string.done)
                binding.btnBookAgain.apply {
                    visible()
                    setOnClickListener { onConfirmAction?.invoke() }
                }
            }
            ButtonType.CONFIRM_ONLY -> {
                binding.btnConfirm.text = getString(R.string.done)
            }
            null -> {

            }
        }
    }
}
