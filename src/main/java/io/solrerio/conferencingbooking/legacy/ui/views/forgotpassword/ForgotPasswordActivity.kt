/*
 * Runs the forgot-password flow. setupViews puts the entry fragment in the container, and that
 * fragment reports back through SelectionListener with a position and an email. A non-empty email
 * starts a reCAPTCHA check. Its token, the email and the session organization id then form a
 * reset-link request that is collected on lifecycleScope. On success, position 0 stores the email
 * and swaps in the sent-confirmation fragment, while other positions show an alert.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.forgotpassword

import android.os.Bundle
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.textview.MaterialTextView
import app.binding.ConstraintRootBinding
import ui.dialog.solrerioAlert
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.SendResetPassLinkRequest
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.SafetyNetRecaptcha
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import kotlinx.coroutines.launch
import app.listener2.SelectionListener

class ForgotPasswordActivity : BaseActivity(), SelectionListener {

    companion object {
        /**
         * Only this position swaps in the confirmation fragment on success; any other value gets
         * an alert instead.
         */
        const val DEFAULT_POSITION = 0
    }

    // Inflates the layout and fails fast when a required child view is missing
    private val binding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_forgot_password, null, false)
        // The container is checked before the title text, so missingId ends up naming the first
        // child that is absent.
        var missingId = R.id.container_forgot_password
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.container_forgot_password) != null) {
            missingId = R.id.tv_solrerio
            if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_solrerio) != null) {
                // The binding is built only once both children are found.
                return@lazy ConstraintRootBinding(view as ConstraintLayout)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onSelection(position: Int, email: String) {
        if (email.isNotEmpty()) {
            // The request is sent only inside this callback and only when no error is flagged and
            // a token is present; otherwise this callback does nothing.
            SafetyNetRecaptcha(this).resultListener = { token, isShowError ->
                if (!isShowError && token != null) {
                    val requestData = SendResetPassLinkRequest(
                        email,
                        token,
                        sessions.authOrganization?.id
                    )
                    lifecycleScope.launch {
                        // Each emitted Resource is handled as it arrives; Failure only hides the
                        // loading dialog, and other states are ignored.
                        getAuthViewModel().sendResetPassLinkUseCase(requestData).collect {
                            when (it) {
                                is Resource.Loading -> showDialog(null)
                                is Resource.Failure -> hideLoading()
                                is Resource.Success -> {
                                    hideLoading()
                                    if (position == DEFAULT_POSITION) {
                                        // The email is stored before the fragment is replaced, so
                                        // it is already in the view model when
                                        // ForgotPasswordFragmentSent is created.
                                        getAuthViewModel().setForgotPasswordEmail(email)
                                        // Falls back to a state-loss commit once the state has been saved
                                        supportFragmentManager.commit(allowStateLoss = supportFragmentManager.isStateSaved) {
                                            // The order is enter, exit, pop-enter and pop-exit.
                                            setCustomAnimations(
                                                R.anim.slide_right,
                                                R.anim.slide_out_left,
                                                R.anim.slide_in_left,
                                                R.anim.slide_left
                                            )
                                            replace(
                                                R.id.container_forgot_password,
                                                ForgotPasswordFragmentSent()
                                            )
                                        }
                                    } else {
                                        // The message is the success text, then a space, then the
                                        // email.
                                        solrerioAlert(
                                            this@ForgotPasswordActivity,
                                            "",
                                            getString(R.string.alert_link_success_sent) + " $email",
                                            true,
                                            null,
                                            DialogDismissListener()
                                        ).show()
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        } else {
            // With an empty email, no reCAPTCHA check or request is made; only this prompt
            // appears.
            solrerioAlert(
                this,
                "",
                getString(R.string.alert_input_email),
                true,
                null,
                ForgotPasswordDismissListener()
            ).show()
        }
    }

    override fun clearFocus() {
        // onScreenSelected also routes here, so both callbacks close the activity.
        finish()
    }

    override fun onScreenSelected(position: Int) = clearFocus()

    override fun setupViews() {
        supportFragmentManager.commit {
            // The replace has no animations, unlike the later swap to the sent fragment.
            replace(R.id.container_forgot_password, ForgotPasswordFragment())
        }
    }

    override fun trackScreen(screenName: AnalyticScreenName?) {
        // The passed name is ignored, and FORGOT_PASSWORD is always reported.
        super.trackScreen(AnalyticScreenName.FORGOT_PASSWORD)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access to binding inflates the layout, and it throws if a required child is
        // missing.
        setContentView(binding.root)
        registerBackHandler()
    }
}
