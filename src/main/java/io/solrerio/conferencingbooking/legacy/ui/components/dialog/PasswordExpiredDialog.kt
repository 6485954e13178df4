/*
 * Builds a password-expiry notice, which cannot be cancelled, from arguments set by newInstance,
 * and reports which of two views the user tapped. onCreate reads the flag, the expiry text and a
 * counter from the bundle. onCreateView binds the layout by hand into binding, and onViewCreated
 * uses both to choose texts and visibilities and to attach click handlers. Each handler passes
 * true or false to onResult along with the dialog, and the dialog closes itself only when no
 * onResult is set.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import app.binding.HomeToolbarBinding
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.R

class PasswordExpiredDialog : BaseDialogFragment() {

    private lateinit var binding: HomeToolbarBinding
    /**
     * Stays null when there are no arguments; every check compares it with true, so null behaves
     * like false.
     */
    private var passwordExpired: Boolean? = null
    private var expiredAt: String? = null
    private var counter: Int = 0
    /**
     * Kept only on this instance and not in the arguments bundle, so an instance built without
     * newInstance has no callback.
     */
    var onResult: ((dialogInterface: DialogInterface, result: Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The default of true applies only when the bundle lacks this key, and newInstance
            // always puts it.
            passwordExpired = it.getBoolean(ARG_IS_PASSWORD_EXPIRED, true)
            expiredAt = it.getString(ARG_PASSWORD_EXPIRED_AT)
            counter = it.getInt(ARG_COUNTER, 0)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState).apply {
            // Removes the window title so that only the inflated card is shown.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.apply {
            window?.setBackgroundDrawable(ColorDrawable(0))
            setCancelable(false)
        }
        val view = inflater.inflate(R.layout.dialog_expired_password_notification, container, false)
        // Bind the layout's views, reporting the first one that is missing
        var missingId = R.id.iv_cancel_confirm
        val cancelIcon = androidx.viewbinding.ViewBindings.findChildViewById<ImageView>(view, R.id.iv_cancel_confirm)
        if (cancelIcon != null) {
            missingId = R.id.tv_change_password
            val changePasswordButton = androidx.viewbinding.ViewBindings.findChildViewById<AppCompatButton>(view, R.id.tv_change_password)
            if (changePasswordButton != null) {
                missingId = R.id.tv_do_it_later
                val doItLaterButton = androidx.viewbinding.ViewBindings.findChildViewById<AppCompatButton>(view, R.id.tv_do_it_later)
                if (doItLaterButton != null) {
                    missingId = R.id.tv_password_expired_notice_desc
                    val noticeDescription = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(view, R.id.tv_password_expired_notice_desc)
                    if (noticeDescription != null) {
                        missingId = R.id.tv_title_password_expired
                        val titleView = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(view, R.id.tv_title_password_expired)
                        if (titleView != null) {
                            // All five child views were found; the root must be a CardView, or the
                            // cast throws.
                            binding = HomeToolbarBinding(
                                view as CardView,
                                cancelIcon,
                                changePasswordButton,
                                doItLaterButton,
                                noticeDescription,
                                titleView
                            )
                            return binding.root
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()
        // setWidthPercent(90) is applied again on every resume, not only on the first display.
        setWidthPercent(90)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // orEmpty() formats a null expiredAt as an empty string instead of the text null.
        val mPasswordExpireText = if (passwordExpired == true) {
            resources.getString(R.string.password_expiration_desc_now, expiredAt.orEmpty())
        } else {
            resources.getString(R.string.password_expiration_desc_later, expiredAt.orEmpty())
        }


        // For example, newInstance(true, null) hides toolbarContainer, appBarLayout and toolbar
        // and uses password_has_expired as the title. newInstance(false, a non-empty date) shows
        // all three, with password_expiration_notice and the _later description.
        binding.toolbarContainer.visibility = if (passwordExpired == true) View.GONE else View.VISIBLE
        binding.appBarLayout.visibility = if (expiredAt.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.toolbar.visibility = if (expiredAt.isNullOrEmpty()) View.GONE else View.VISIBLE
        (binding.titleText as TextView).text = if (expiredAt.isNullOrEmpty()) resources.getString(R.string.password_has_expired) else resources.getString(R.string.password_expiration_notice)
        (binding.toolbar as TextView).text = mPasswordExpireText

        binding.homeSettingButton.setOnClickListener {
            // When onResult is set, invoke returns Unit, which is non-null, so the elvis skips
            // dismiss() and leaves closing to the callback through the given DialogInterface. Only
            // a null onResult makes the tap dismiss directly. requireDialog throws
            // IllegalStateException when no dialog exists.
            counter++
            onResult?.invoke(requireDialog(), true) ?: dismiss()
        }

        binding.toolbarContainer.setOnClickListener {
            // Same pattern, but it reports false instead of true.
            counter++
            onResult?.invoke(requireDialog(), false) ?: dismiss()
        }

    }

    companion object Factory {
        private const val ARG_IS_PASSWORD_EXPIRED = "arg_is_password_expired"
        private const val ARG_PASSWORD_EXPIRED_AT = "arg_password_expired_at"
        private const val ARG_COUNTER = "arg_counter"

        fun newInstance(
            isPasswordExpired: Boolean,
            expiredAt: String?,
            onResult: ((dialogInterface: DialogInterface, result: Boolean) -> Unit)?
        ): PasswordExpiredDialog {
            val dialog = PasswordExpiredDialog().apply {
                this.onResult = onResult
                // counter here is the fresh instance's own field, which is still 0, so ARG_COUNTER
                // is always stored as 0.
                arguments = bundleOf(
                    ARG_IS_PASSWORD_EXPIRED to isPasswordExpired,
                    ARG_PASSWORD_EXPIRED_AT to expiredAt,
                    ARG_COUNTER to counter,
                )
            }
            return dialog
        }
    }
}
