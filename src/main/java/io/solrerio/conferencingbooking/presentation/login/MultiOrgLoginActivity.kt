/*
 * Runs the multi-organization login screen. It inflates a layout that holds a navigation host,
 * then subscribes to LoginViewModel flows: a loading dialog, error confirmations, a
 * password-expired prompt that opens ChangeExpiredPasswordActivity, and a verification-code dialog
 * whose callbacks call back into the view model. On a fresh start it picks the first destination
 * from stored session state. After recreation it keeps the restored navigation state. On each
 * resume during first install it may switch the app language to the device language.
 */
package io.solrerio.conferencingbooking.presentation.login

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.core.os.bundleOf
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.PasswordExpiredDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.VerificationCodeDialog
import io.solrerio.conferencingbooking.legacy.ui.views.changeexpiredpass.ChangeExpiredPasswordActivity
import io.solrerio.conferencingbooking.utils.extension.observeFlow
import io.solrerio.conferencingbooking.utils.LanguageContextWrapper
import io.solrerio.core.customview.CancelableDialog
import kotlin.LazyThreadSafetyMode
import app.binding.ConstraintHostBinding
import androidx.viewbinding.ViewBindings

class MultiOrgLoginActivity : MultiOrgLoginActivityBase() {

    companion object {
        const val DEFAULT_VALUE: Int = 0

        /**
         * Shows a single-button dialog with no title and no cancel button, using the dialog's own
         * tag when adding it to the activity's fragment manager.
         */
        internal fun showConfirmationDialog(
            activity: MultiOrgLoginActivity,
            message: String
        ) {
            val dialog = ConfirmationDialog.createWithDefaults(
                alert = message,
                positiveText = activity.resources.getString(R.string.close),
            )
            dialog.showCancelButton = false
            dialog.showTitle = false
            dialog.showMessage = true
            dialog.isDismissible = true
            dialog.showIfNotAdded(activity.supportFragmentManager, dialog.tag)
        }
    }

    /**
     * NONE mode is enough because the binding is only read from onCreate on the main thread. The
     * check throws before the binding is built if the layout lacks the navigation host. The cast
     * also needs the layout's root to be a ConstraintLayout.
     */
    private val viewBinding: ConstraintHostBinding by lazy(LazyThreadSafetyMode.NONE) {
        val view = layoutInflater.inflate(R.layout.activity_login_multiple_org, null, false)
        // The layout must contain the navigation host
        if ((ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment)) == null) {
            val resourceName = view.resources.getResourceName(R.id.nav_host_fragment)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        ConstraintHostBinding(view as ConstraintLayout)
    }

    private val viewModel: LoginViewModel by viewModels()

    /**
     * Lazy, so the dialog is only built when first used and after the activity exists.
     */
    private val loadingDialog: CancelableDialog by lazy {
        CancelableDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.layout)
        observeFlow(viewModel.loading) { loading ->
            if (loading) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
        observeFlow(viewModel.errors) { errorMessage ->
            errorMessage ?: return@observeFlow
            // Null errors are skipped above. An empty message stands for "no specific text" and
            // falls back to the organization-not-found string.
            if (errorMessage.isEmpty()) {
                showConfirmationDialog(
                    this@MultiOrgLoginActivity,
                    getString(R.string.your_organization_registration_is_not_found)
                )
            } else {
                showConfirmationDialog(this@MultiOrgLoginActivity, errorMessage)
            }
        }

        observeFlow(viewModel.toasts) { message ->
            message ?: return@observeFlow
            // Any non-null message here is treated as password-expired data. It is wrapped in a
            // bundle under "ext_data" and that bundle is stored under the same key in the intent.
            val dialog = PasswordExpiredDialog.newInstance(true, "") { d, _ ->
                val bundle = bundleOf("ext_data" to message)
                val intent = Intent(this, ChangeExpiredPasswordActivity::class.java)
                intent.putExtra("ext_data", bundle)
                this.startActivity(intent)
                d?.dismiss()
            }
            dialog.show(supportFragmentManager, dialog.tag)
        }

        observeFlow(viewModel.resendCooldownEvents) { countdown ->
            val dialog = VerificationCodeDialog()
            // The countdown value is scaled by 60 and then 1000 into a Long, so 2 becomes 120000.
            dialog.arguments = bundleOf("countdown_time" to countdown * 60 * 1000L)
            // If the view model has no email, an empty string is sent as the email.
            dialog.onCodeEntered = {
                val otpInput = mapOf(
                    "email" to (viewModel.email ?: ""),
                    "code" to it
                )
                viewModel.doVerificationCode(otpInput)
            }
            dialog.onResend = {
                val otpInput = mapOf("email" to (viewModel.email ?: ""))
                viewModel.doVerificationResendCode(otpInput)
            }
            dialog.show(supportFragmentManager, dialog.tag)
        }

        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = host.navController
        val loadEmail = viewModel.sessions.email
        // When restoring, the NavHostFragment has already restored its back stack, so navigating
        // again would push a second start destination.
        if (savedInstanceState != null) return

        // Email lookup is shown only when there is neither a stored email nor an authorized
        // organization. Otherwise the plain login form is shown.
        if (loadEmail.isNullOrEmpty() && viewModel.sessions.authOrganization == null) {
            navController.navigate(R.id.checkEmailOrgFragment)
        } else {
            navController.navigate(R.id.loginFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads the system's first locale rather than the app's, so an app-level language change
        // does not affect this value. Languages other than these three leave the app language
        // unchanged.
        val deviceLanguage = Resources.getSystem().configuration.locales.get(0).language
        if (viewModel.sessions.firstInstall &&
            (deviceLanguage == "en" || deviceLanguage == "ja" || deviceLanguage == "ko")
        ) {
            val contextWrapper = LanguageContextWrapper(this)
            contextWrapper.setAppLanguage(deviceLanguage)
        }
    }
}
