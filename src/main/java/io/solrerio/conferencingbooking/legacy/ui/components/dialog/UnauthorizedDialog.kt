/*
 * Shows an unauthorized notice in a card with a single button that navigates to the splash
 * destination. onCreateView inflates the layout and checks for the button. onViewCreated wires the
 * click. onDismiss passes the fragment to the constructor's onClose callback on every dismissal.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.binding.ButtonContainerBinding
import app.fragments.BaseDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import io.solrerio.conferencingbooking.R
import androidx.viewbinding.ViewBindings

/**
 * onClose comes in through the constructor and runs on every dismissal of this dialog. An instance
 * recreated by the framework has an empty callback.
 */
class UnauthorizedDialog(
    private val onClose: (dialog: UnauthorizedDialog) -> Unit
) : BaseDialogFragment() {

    constructor() : this({})

    private lateinit var vBinding: ButtonContainerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(
            R.layout.view_dialog_unauthorized,
            container,
            false
        )
        // A missing button fails at once, with the resource name in the message, instead of
        // leaving the binding half built.
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btn_view_dialog_unauthorized_close)
        if (button == null) {
            val resourceName = view.resources.getResourceName(R.id.btn_view_dialog_unauthorized_close)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The inflated root must be a MaterialCardView, or this cast throws ClassCastException.
        val root = view as MaterialCardView
        this.vBinding = ButtonContainerBinding(root, button)
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onClose runs after the superclass has handled the dismissal and receives this fragment
        // as its argument.
        onClose(this)
    }

    override fun onResume() {
        super.onResume()
        setWidthPercent(90)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vBinding.also { binding ->
            (binding.button as MaterialButton).setOnClickListener {
                // The click only navigates through the fragment's NavController; this handler does
                // not call dismiss.
                findNavController().navigate(R.id.navigation_splash)
            }
        }
    }

    companion object UnauthorizedDialogFactory {
        const val NO_FLAGS = 0
    }
}
