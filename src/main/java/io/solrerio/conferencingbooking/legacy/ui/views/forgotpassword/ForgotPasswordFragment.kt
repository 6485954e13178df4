/*
 * Builds the forgot-password screen by inflating its layout and binding three required child views
 * by hand, then wires two button clicks once the view is ready. onCreateView must run before
 * onViewReady, because onViewReady reads the lateinit binding. The back click reports UNSET to the
 * host's SelectionListener. The other click goes to a b_2 object built with this fragment and the
 * binding.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.TextCardBinding
import com.skydoves.balloon.b_2
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.textinput.InputTextField
import app.listener2.SelectionListener
import androidx.viewbinding.ViewBindings

class ForgotPasswordFragment : BaseFragment() {

    companion object {
        const val UNSET = 0
    }

    var listener: SelectionListener? = null

    private lateinit var vBinding: TextCardBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement SelectionListener leave listener null, so the listener calls
        // below do nothing.
        if (context is SelectionListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_forgot_password, container, false)
        // Tracks the id of the view being looked up, reported if it is missing
        var missingId = R.id.btn_back
        // Lookups run in the order back, send, email, and each success advances missingId. A
        // layout lacking btn_send therefore throws naming btn_send.
        val btnBack = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_back)
        if (btnBack != null) {
            missingId = R.id.btn_send
            val btnSend = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_send)
            if (btnSend != null) {
                missingId = R.id.in_email
                val inEmail = ViewBindings.findChildViewById<InputTextField>(view, R.id.in_email)
                if (inEmail != null) {
                    // The cast throws ClassCastException if the layout's root is not a
                    // ConstraintLayout.
                    vBinding = TextCardBinding(view as ConstraintLayout, btnBack, btnSend, inEmail)
                    return vBinding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        (vBinding.topDivider as AppCompatButton).setOnClickListener {
            listener?.onScreenSelected(UNSET)
        }
        // Sends the link request for the typed email (b_2 kind 3).
        (vBinding.label as AppCompatButton).setOnClickListener(b_2(3, this, vBinding))
    }
}
