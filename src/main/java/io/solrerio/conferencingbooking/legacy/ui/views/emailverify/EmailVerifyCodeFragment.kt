/*
 * Shows the email address being verified next to a code input, or replaces itself with the
 * email-entry fragment when no email was passed in. onCreate reads the arguments, onCreateView
 * binds the layout, and onViewReady attaches the input watcher and then picks one of the two
 * paths. Checking and resending codes go to the hosting activity when it implements
 * EmailVerifyHost.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.emailverify

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels

import host.EmailVerifyHost
import io.solrerio.conferencingbooking.databinding.EmailVerifyBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.UserViewModel
import io.solrerio.domain.model.User

class EmailVerifyCodeFragment : BaseFragment() {

    companion object {
        const val requestCode = 0
        /**
         * Sends the typed code to the host with a callback, and shows the message the host passes
         * back as the input's error.
         */
        private fun verifyCode(b: EmailVerifyBinding, me: EmailVerifyCodeFragment) {
            val code = b.itfInputCode.textInputEditText.text.toString()
            me.listener?.verifyUpdateLinkEmail(code) {
                b.itfInputCode.setError(it, true)
            }
        }
    }

    private val viewModel by activityViewModels<UserViewModel>()

    private var listener: EmailVerifyHost? = null
    private var email: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the activity is not a host, the listener stays null and every listener call below
        // does nothing.
        if (context is EmailVerifyHost) listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // A missing bundle or key leaves email empty, which makes onViewReady open the
            // email-entry screen.
            email = getString("ext_email", "")

            // The user argument is read but not used
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("ext_user", User::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable<User>("ext_user")
            }
        }
    }

    private lateinit var vBinding: EmailVerifyBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_email_verify_code, container, false)
        .also {
            // onViewReady uses vBinding, so it must run after this assignment.
            vBinding = EmailVerifyBinding.bind(it)
        }

    override fun onViewReady(savedInstanceState: Bundle?) {
        vBinding.inputEvents()
        when (email.isNotEmpty()) {
            true -> setup()
            else -> openEmailVerify()
        }
    }

    private fun setup() {
        // The label is the localized email string, a space, and then the address.
        String.format(
            "%s %s",
            resources.getString(R.string.email),
            email,
        ).also { vBinding.labelEmail.text = it }
        vBinding.btnChangeEmail.apply {
            setOnClickListener { openEmailVerify() }
        }

        vBinding.btnVerify.apply {
            setOnClickListener {
                verifyCode(vBinding, this@EmailVerifyCodeFragment)
            }
        }

        vBinding.labelResendCode.setOnClickListener { listener?.resendVerifyCode() }
    }

    private fun openEmailVerify() =
        requireActivity()
            .supportFragmentManager
            .apply {
                // The current email, which may be empty, is passed on under the same key this
                // fragment reads.
                val e = bundleOf("ext_email" to email)

                EmailVerifyFragment().apply {
                    arguments = e
                }.also {
                    beginTransaction().apply {
                        // The four animations are, in order, enter, exit, pop-enter and pop-exit.
                        setCustomAnimations(
                            R.anim.slide_left,
                            R.anim.slide_out_left,
                            R.anim.slide_in_left,
                            R.anim.slide_right
                        )
                        replace(R.id.container_email_verify, it)
                        // Calling commit() after the state is saved would throw, so that case
                        // commits allowing state loss.
                        if (!isStateSaved) commit() else commitAllowingStateLoss()
                    }
                }
            }.run { Unit }

    private fun EmailVerifyBinding.inputEvents() {
        val v = this
        itfInputCode.apply {
            textInputEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The button is enabled only while the field is non-empty, and any edit clears
                    // an earlier error.
                    v.btnVerify.isEnabled =
                        vBinding.itfInputCode.textInputEditText.text.toString().isNotEmpty()
                    v.itfInputCode.setError(null, false)
                }
                override fun afterTextChanged(s: Editable?) = Unit
            })
        }
    }
}
