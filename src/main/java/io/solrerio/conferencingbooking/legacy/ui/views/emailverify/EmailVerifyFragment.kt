/*
 * Shows an email-entry screen whose send button is enabled only while the typed text matches
 * Android's email-address pattern, and passes the address to the hosting activity for
 * verification. The starting text comes from the fragment arguments. While resumed, the field also
 * follows the activity-scoped UserViewModel's email flow, taking each non-null value. The view is
 * bound by hand in onCreateView, so binding must exist before onViewReady or onResume use it. The
 * host reports failures back through a callback that shows the message as an error on the input
 * field.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.emailverify

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import app.binding.InputButtonLayoutBinding

import host.EmailVerifyHost

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.textinput.InputTextField
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.UserViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class EmailVerifyFragment : BaseFragment() {
    private lateinit var binding: InputButtonLayoutBinding
    /**
     * Stays null when the activity does not implement EmailVerifyHost; sending then only clears
     * the error.
     */
    private var listener: EmailVerifyHost? = null
    private val viewModel: UserViewModel by activityViewModels()

    /**
     * Initial field text, later replaced by each non-null value from the view model flow.
     */
    private var email: String = ""
    private var emailInputJob: Job? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EmailVerifyHost) listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Missing arguments or a missing key leave the text empty.
            email = getString("ext_edit_zone", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_email_verify, container, false)
        // Tracks the first required child view that could not be found
        var missingId = R.id.btn_send
        val button = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_send)
        if (button != null) {
            missingId = R.id.itf_email
            val inputField = ViewBindings.findChildViewById<InputTextField>(view, R.id.itf_email)
            if (inputField != null) {
                missingId = R.id.iv_email_verify
                // The image and text views are only checked for presence; the binding keeps just
                // the root, button and input field.
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_email_verify) != null) {
                    missingId = R.id.tv_email_verify
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_email_verify) != null) {
                        val root = view as ConstraintLayout
                        binding = InputButtonLayoutBinding(root, button, inputField)
                        return root
                    }
                }
            }
        }
        // missingId is left at the first lookup that failed. For example, if btn_send exists but
        // itf_email does not, the message names itf_email.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // Cancelling the previous job keeps each resume to one collector. collectLatest drops work
        // on an older value once a newer one arrives.
        emailInputJob?.cancel()
        emailInputJob = lifecycleScope.launch {
            viewModel.emailInputFlow.collectLatest { inputText ->
                if (inputText != null) {
                    email = inputText
                    // setText fires the TextWatcher below, so the button state is recomputed for
                    // the new address.
                    binding.inputField.textInputEditText.setText(email)
                }
            }
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Set before the watcher is attached, so this text does not run the validity check.
        binding.inputField.textInputEditText.setText(email)
        binding.inputField.textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null becomes empty text, which fails the pattern and disables the button.
                val str = s ?: ""
                val pattern = Patterns.EMAIL_ADDRESS
                val matcher = pattern.matcher(str)
                val isValid = matcher.matches()

                binding.button.isEnabled = isValid
                // Any edit clears an error shown earlier.
                binding.inputField.setError(null, false)
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        binding.button.setOnClickListener {
            sendVerification()
        }
    }

    private fun sendVerification() {
        // This local value shadows the email field and does not update it.
        val email = binding.inputField.textInputEditText.text.toString()

        // Only empty text is rejected here. Address format is already enforced by the button's
        // enabled state.
        if (email.isEmpty()) {
            val message = requireContext().resources.getString(R.string.alert_input_email)
            binding.inputField.setError(message, true)
            return
        }

        binding.inputField.setError(null, false)

        // The host's callback message is shown as an error on the field.
        listener?.updateLinkEmail(email) { msg ->
            binding.inputField.setError(msg, true)
        }
    }
}
