/*
 * Shows a confirmation card that cannot be cancelled and reports the outcome through two optional
 * callbacks. onCreateView binds the layout by hand into vBinding, which onViewCreated needs to
 * attach the click handlers. One view confirms by calling onConfirm and then dismiss, while
 * another only dismisses. onDismiss fires onDismissed on every dismissal, so after a confirm the
 * owner gets onConfirm first and onDismissed second.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import app.binding.ItemCardBinding
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.R

class OnboardingConfirmDialog : BaseDialogFragment() {

    private lateinit var vBinding: ItemCardBinding

    var onConfirm: (() -> Unit)? = null

    var onDismissed: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.apply {
            // Colour 0 is fully transparent, so only the card itself is visible. Because
            // setCancelable is false, back presses and outside touches do not close the dialog.
            window?.setBackgroundDrawable(ColorDrawable(0))
            setCancelable(false)
        }
        val view =
            inflater.inflate(R.layout.dialog_onboarding_confirm, container, false)
        // Bind the layout's views, reporting the first one that is missing
        var missingId = R.id.btn_dialog_confirm
        val confirmButton = androidx.viewbinding.ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_dialog_confirm)
        if (confirmButton != null) {
            missingId = R.id.btn_dialog_skip
            val skipButton = androidx.viewbinding.ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_dialog_skip)
            if (skipButton != null) {
                missingId = R.id.iv_no_meeting_schedule
                // This view and tv_title are only checked for presence; neither is passed to
                // ItemCardBinding.
                if (androidx.viewbinding.ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_no_meeting_schedule) != null) {
                    missingId = R.id.tv_desc
                    val description = androidx.viewbinding.ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_desc)
                    if (description != null) {
                        missingId = R.id.tv_title
                        if (androidx.viewbinding.ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_title) != null) {
                            // The root must be a MaterialCardView, or the cast throws.
                            vBinding = ItemCardBinding(view as MaterialCardView, confirmButton, skipButton, description)
                            return vBinding.root
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vBinding.imageView.setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }

        vBinding.titleText.setOnClickListener {
            dismiss()
        }
    }
}
