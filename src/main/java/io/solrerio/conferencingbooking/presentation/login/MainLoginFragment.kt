/*
 * Drives the login form against the activity-scoped LoginViewModel. The form is filled from the
 * chosen or session organization, and Google or Microsoft sign-in results go to loginBySSO. Email
 * login checks the fields locally, then registers a SafetyNetRecaptcha listener whose token goes
 * to loginByEmail. Flows from the view model then mark field errors, start the puzzle or
 * reset-link step, open the reset screen and send the user's preferences. The finish flow replaces
 * the task with MainActivity.
 */
package io.solrerio.conferencingbooking.presentation.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import io.solrerio.core.extensions.AppLogger
import com.google.gson.Gson
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import io.solrerio.conferencingbooking.BuildConfig
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentMainLoginBinding
import io.solrerio.conferencingbooking.legacy.data.remote.request.LoginGreMfaRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.SsoLoginRequest
import io.solrerio.conferencingbooking.legacy.domain.model.MsalConfig
import io.solrerio.conferencingbooking.legacy.ui.views.forgotpassword.ForgotPasswordActivity
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.DeskReservationClickListener
import io.solrerio.conferencingbooking.utils.SafetyNetRecaptcha
import io.solrerio.conferencingbooking.utils.extension.isEmailValid
import io.solrerio.core.Const
import io.solrerio.core.extensions.observeFlow
import io.solrerio.core.extensions.viewBinding
import kotlinx.coroutines.launch

/**
 * Sign-in with the organization chosen before: email and password (with the MFA code or puzzle
 * the server asks for), Google or Microsoft, forgot password. Success opens MainActivity.
 */
class MainLoginFragment : MainLoginFragmentBase(R.layout.fragment_main_login) {

    private val binding by viewBinding(FragmentMainLoginBinding::bind)

    /**
     * The view model is activity-scoped, so the selected organization and email set here outlive
     * this view and are shared with other fragments of the activity that use activityViewModels.
     */
    val viewModel: LoginViewModel by activityViewModels()

    /**
     * Google's sign-in screen answers here: the account's server auth code goes on to the SSO
     * login, a failure shows its message with the status code (as app/callbacks/MultiCallback's
     * kind 10 reads; that class can't compile, see README).
     */
    val googleSignInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            try {
                // getResult throws ApiException when sign-in did not succeed, and the catch below
                // turns that into a toast. A null serverAuthCode is sent as an empty string.
                val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
                viewModel.loginBySSO(SsoLoginRequest("google", account.serverAuthCode ?: "", "https://dashboard.example/google-oauth/callback", false))
            } catch (e: ApiException) {
                AppLogger.error(e.message, e)
                // Example: a cancelled sign-in shows the sign-in-cancelled text, a space, then the
                // numeric status code. Any other code falls to the generic Google message.
                val errorStringId = when (e.statusCode) {
                    GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> R.string.sign_in_cancelled
                    GoogleSignInStatusCodes.SIGN_IN_FAILED -> R.string.sign_in_failed
                    else -> R.string.problem_with_signin_with_google
                }
                Toast.makeText(requireContext(), getString(errorStringId) + " " + e.statusCode, Toast.LENGTH_LONG).show()
            }
        }

    /** MSAL's acquireToken answers here; a token goes on to the SSO login. */
    val authCallback = object : AuthenticationCallback {
        // A cancelled Microsoft sign-in does nothing, so the user stays on this screen.
        override fun onCancel() = Unit

        override fun onError(exception: MsalException?) {
            // An error with no message shows nothing. The cast requires the host activity to be a
            // MultiOrgLoginActivity.
            exception?.message?.let { MultiOrgLoginActivity.showConfirmationDialog(requireActivity() as MultiOrgLoginActivity, it) }
        }

        override fun onSuccess(authenticationResult: IAuthenticationResult?) {
            authenticationResult ?: return
            // The redirect URI comes from the same raw msal_config resource that
            // connectWithMicrosoft builds the client from, so the value sent matches the client's
            // setup.
            val msalJson = resources.openRawResource(R.raw.msal_config).bufferedReader().use { it.readText() }
            val redirectUri = Gson().fromJson(msalJson, MsalConfig::class.java).redirectUri
            viewModel.loginBySSO(SsoLoginRequest("office365", authenticationResult.accessToken, redirectUri, true))
        }
    }

    /**
     * Creates a new multiple-account MSAL client on each call. Once it is ready, it starts an
     * interactive token request for the openid scope whose result goes to authCallback. A failure
     * to create the client reuses authCallback's error path.
     */
    fun connectWithMicrosoft() {
        PublicClientApplication.createMultipleAccountPublicClientApplication(
            requireContext(),
            R.raw.msal_config,
            object : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
                override fun onCreated(application: IMultipleAccountPublicClientApplication?) {
                    application?.acquireToken(
                        AcquireTokenParameters.Builder()
                            .startAuthorizationFromActivity(requireActivity())
                            .withScopes(listOf("openid"))
                            .withCallback(authCallback)
                            .build()
                    )
                }

                override fun onError(exception: MsalException?) = authCallback.onError(exception)
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, MainLoginBackCallback(this))

        // Falls back to the organization saved in the session and writes it back, so login and the
        // reset link read one selected organization. With neither set, the name is blank and both
        // SSO buttons are hidden.
        val organization = viewModel.selectedOrganization ?: viewModel.sessions.authOrganization
        viewModel.selectedOrganization = organization
        binding.tvOrganizationName.text = organization?.organizationName
        binding.btnLoginGoogle.isVisible = organization?.showGoogleSso == true
        binding.btnLoginMicrosoft.isVisible = organization?.showOfficeSso == true
        // Restores the email that login() last stored, so a recreated view keeps it.
        binding.etLoginEmail.textInputEditText.setText(viewModel.email)

        binding.btnLoginBack.setOnClickListener(clicklisteners.ClickDispatcher(this, 25))
        binding.tvForgotPassword.setOnClickListener(DispatchingClickListener(this, 0))
        binding.btnLoginGoogle.setOnClickListener(ClickDispatcher(this, 0))
        binding.btnLoginMicrosoft.setOnClickListener(DeskReservationClickListener(this, 2))
        binding.btnLogin.setOnClickListener { login() }

        observeFlow(viewModel.buttonEnabled) { binding.btnLogin.isEnabled = it }
        // The collector sends the wrong-password answer here rather than to the error dialog.
        observeFlow(viewModel.verificationSuccesses) { wrongPassword ->
            if (wrongPassword) binding.etLoginPassword.setError(getString(R.string.wrong_email_or_password), true)
        }
        // false: the server asks for the puzzle; true: the password expired, so a reset link is sent.
        observeFlow(viewModel.resetEmailSentEvents) { expired ->
            SafetyNetRecaptcha(requireContext()).resultListener = { token, isShowError ->
                if (!isShowError) {
                    // expired is captured from the enclosing event. The reset link carries the
                    // organization read at view creation, which may be null.
                    if (expired) {
                        viewLifecycleOwner.lifecycleScope.launch { viewModel.sendResetPasswordLink(token, organization?.id) }
                    } else {
                        // Sends the stored email with the token, or an empty string when no email
                        // was stored.
                        viewModel.doVerificationPuzzle(mapOf("email" to viewModel.email.orEmpty(), "token" to token))
                    }
                }
            }
        }
        // Only ResetPasswordScreen is handled. Its id reaches ForgotPasswordActivity as
        // organization_id inside an ext_data bundle.
        observeFlow(viewModel.openScreen) { screen ->
            if (screen is LoginScreen.ResetPasswordScreen) {
                startActivity(Intent(requireContext(), ForgotPasswordActivity::class.java)
                    .putExtra("ext_data", bundleOf("organization_id" to screen.id)))
            }
        }
        // A missing building or floor id is sent as 0 and a missing name as an empty string,
        // together with the session's language code.
        observeFlow(viewModel.user) { user ->
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.updatePreferredLanguage(
                    user.name.orEmpty(), user.preferredBuildingId ?: 0L, user.preferredFloor?.id ?: 0L,
                    viewModel.sessions.languageCode
                )
            }
        }
        // NEW_TASK with CLEAR_TASK removes the login task so back cannot return to it, and
        // finish() also closes the current activity.
        observeFlow(viewModel.finish) {
            startActivity(Intent(requireContext(), MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            requireActivity().finish()
        }
    }

    /**
     * Checks the fields before any network step. The first invalid field stops the flow, so an
     * empty password is reported only once the email format passes. Clearing the password error
     * first removes a wrong-password mark left by an earlier attempt.
     */
    private fun login() {
        val email = binding.etLoginEmail.textInputEditText.text.toString()
        val password = binding.etLoginPassword.textInputEditText.text.toString()
        binding.etLoginPassword.setError(null, false)
        if (!email.isEmailValid()) {
            binding.etLoginEmail.setError(getString(R.string.wrong_email_format), true)
            return
        }
        binding.etLoginEmail.setError(null, false)
        if (password.isEmpty()) {
            binding.etLoginPassword.setError(getString(R.string.empty_password_error), true)
            return
        }
        // The email is stored in both places before any token arrives, so the puzzle step and a
        // recreated view see it even if login fails.
        viewModel.email = email
        viewModel.sessions.email = email
        SafetyNetRecaptcha(requireContext()).resultListener = { token, isShowError ->
            if (!isShowError) {
                // Debug builds send the development token type, and release builds send the
                // regular Android type.
                val tokenType = if (BuildConfig.DEBUG) Const.GreTokenType.ANDROID_DEV else Const.GreTokenType.ANDROID
                val request = LoginGreMfaRequest(email, password, token, tokenType.value, viewModel.selectedOrganization?.id)
                // When the listener reports isShowError, nothing is sent. The request runs in the
                // view lifecycle scope, so it is cancelled if the view is destroyed first.
                viewLifecycleOwner.lifecycleScope.launch { viewModel.loginByEmail(request) }
            }
        }
    }
}
