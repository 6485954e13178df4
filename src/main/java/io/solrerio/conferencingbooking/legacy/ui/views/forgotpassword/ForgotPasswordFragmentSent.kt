/*
 * Shows the screen that follows a reset request and keeps the latest email from the
 * activity-scoped AuthViewModel so a resend can pass it on. onAttach starts collecting that email
 * into a field. onCreateView binds three required views by hand. onViewReady needs that lateinit
 * binding and wires the back and resend clicks to the host's SelectionListener.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.TwoTextBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.AuthViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.listener2.SelectionListener
import androidx.viewbinding.ViewBindings

class ForgotPasswordFragmentSent : BaseFragment() {

    companion object {
        const val UNSET = 0
    }

    private var listener: SelectionListener? = null
    /**
     * activityViewModels shares one AuthViewModel with the host activity, so state set elsewhere
     * in that activity is visible here.
     */
    private val viewModel: AuthViewModel by activityViewModels()

    private lateinit var vBinding: TwoTextBinding
    /**
     * Holds the last collected email, and the resend click sends this initial value until the flow
     * first emits.
     */
    private var email = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SelectionListener) {
            listener = context
        }

        // Collection runs only while the fragment is resumed and restarts on each resume. Every
        // onAttach launches another such coroutine in the fragment's lifecycleScope.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.forgotPasswordEmail.collectLatest {
                    email = it
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_forgot_password_sent, container, false)
        // Tracks the id of the view being looked up, reported if it is missing
        var missingId = R.id.btn_back
        // Lookups run in the order back, resend, logo, and missingId advances after each success.
        // The exception therefore names the first missing view.
        val btnBack = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_back)
        if (btnBack != null) {
            missingId = R.id.btn_resend
            val btnResend = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_resend)
            if (btnResend != null) {
                missingId = R.id.iv_logo
                val ivLogo = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_logo)
                if (ivLogo != null) {
                    vBinding = TwoTextBinding(view as ConstraintLayout, btnBack, btnResend, ivLogo, 0)
                    return vBinding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        (vBinding.title as AppCompatButton).setOnClickListener {
            listener?.onScreenSelected(UNSET)
        }
        // Any position but 0 sends the link again and confirms it with an alert.
        (vBinding.subtitle as AppCompatButton).setOnClickListener {
            // email is read at click time, so this sends whichever value was most recently
            // collected.
            listener?.onSelection(1, email)
        }
    }
}
