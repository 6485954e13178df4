/*
 * Hosts the onboarding screen. It builds its view binding by hand, wires the email, Google and
 * Microsoft sign-in buttons, and turns an SSO result into a logged-in session. Both provider
 * callbacks build an SsoLoginRequest and hand it to proceedWithSsoLogin. That method logs in,
 * fetches the profile, stores it in sessions and passes control to AuthStateChangedListener, which
 * reaches AuthStateChangedNavigator to choose the next screen. A failure at either network step
 * hides the loading indicator and shows a toast through handleApiError. The binding is lazy, so
 * the layout is inflated on its first read.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.onboarding

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import app.legacy.callbacks.DispatchingListener
import clicklisteners.ClickDispatcher
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import io.solrerio.conferencingbooking.utils.showToastError
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.microsoft.identity.client.IAuthenticationResult
import databinding.ActivityOnboardingBinding
import io.solrerio.conferencingbooking.BuildConfig
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.SsoLoginRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.MsalConfig
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.LoginBySSOUseCase
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings

class OnboardingActivity : BaseActivity() {
    /**
     * The layout is inflated with no parent. Only the three sign-in buttons, the image and the
     * version text are kept. The root must be a ConstraintLayout, or the cast throws when the
     * binding is built.
     */
    private val binding: ActivityOnboardingBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_onboarding, null, false)
        // Required views are looked up in order; the first missing one is reported.
        var id = R.id.btn_onboarding_sign_in
        val btnSignIn = ViewBindings.findChildViewById(view, R.id.btn_onboarding_sign_in) as AppCompatButton?
        if (btnSignIn != null) {
            id = R.id.btn_onboarding_signin_google
            val btnSignInGoogle = ViewBindings.findChildViewById(view, R.id.btn_onboarding_signin_google) as AppCompatImageButton?
            if (btnSignInGoogle != null) {
                id = R.id.btn_onboarding_signin_microsoft
                val btnSignInMicrosoft = ViewBindings.findChildViewById(view, R.id.btn_onboarding_signin_microsoft) as AppCompatImageButton?
                if (btnSignInMicrosoft != null) {
                    id = R.id.iv_solrerio
                    val ivSolrerio = ViewBindings.findChildViewById(view, R.id.iv_solrerio) as AppCompatImageView?
                    if (ivSolrerio != null) {
                        id = R.id.tv_or_signin_with
                        // tv_or_signin_with, tv_solrerio and tv_welcome must exist but are only
                        // checked, never kept in the binding.
                        if (ViewBindings.findChildViewById(view, R.id.tv_or_signin_with) as MaterialTextView? != null) {
                            id = R.id.tv_solrerio
                            if (ViewBindings.findChildViewById(view, R.id.tv_solrerio) as MaterialTextView? != null) {
                                id = R.id.tv_version
                                val tvVersion = ViewBindings.findChildViewById(view, R.id.tv_version) as MaterialTextView?
                                if (tvVersion != null) {
                                    id = R.id.tv_welcome
                                    if (ViewBindings.findChildViewById(view, R.id.tv_welcome) as MaterialTextView? != null) {
                                        return@lazy ActivityOnboardingBinding(
                                            view as ConstraintLayout,
                                            btnSignIn,
                                            btnSignInGoogle,
                                            btnSignInMicrosoft,
                                            ivSolrerio,
                                            tvVersion
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after a lookup returned null, and id still holds that view's ID.
        // For example, if tv_version is absent, the message names tv_version's resource name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun setupViews() {
        // Loads the onboarding animation drawable into the image, cropped to fill it, with both
        // the source and the transformed result cached on disk.
        Glide.with(this)
            .load(R.drawable.img_onboarding_animation)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(binding.ivSolrerio)

        // The version shown is a fixed literal formatted into the app_ver string; it is not read
        // from BuildConfig.
        binding.tvVersion.text = getString(R.string.app_ver, "4.1.3")
        // Passing onboarding_fragment to safeNav means the tap does nothing once the nav host has
        // left that destination.
        binding.btnSignIn.setOnClickListener {
            safeNav(
                directions = OnboardingFragmentDirections.actionOnboardingToSignIn(),
                destinationId = R.id.onboarding_fragment
            )
        }
        binding.btnSignInMicrosoft.setOnClickListener {
            // In debug builds this button only shows a toast. Other builds pass the click to
            // ClickDispatcher.
            if (BuildConfig.DEBUG) {
                showToastError(this, "Did you forgot Microsoft Office endpoint?")
            } else {
                ClickDispatcher(this, 16).onClick(it)
            }
        }
        binding.btnSignInGoogle.setOnClickListener {
            // The web client ID is the one the server auth code is requested for.
            clickGoogleSignIn(BuildConfig.GOOGLE_WEB_CLIENT_ID)
        }
    }

    /**
     * This is registered in a field initializer, which runs during construction, before the
     * activity starts, as the Activity Result API requires. The result is handed to
     * DispatchingListener.
     */
    private val googleSignInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        DispatchingListener(this, 4).onActivityResult(it)
    }

    private fun clickGoogleSignIn(clientId: String) {
        // Requesting a server auth code makes the returned account carry serverAuthCode, which
        // onGoogleSignIn sends as authCode.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestServerAuthCode(clientId).build()
        googleSignInLauncher.launch(GoogleSignIn.getClient(this, options).signInIntent)
    }

    /** Navigates only while the onboarding host still shows destinationId, so a double tap navigates once. */
    private fun safeNav(directions: NavDirections, destinationId: Int) {
        val navController = Navigation.findNavController(this, R.id.onboarding_nav_host)
        // If currentDestination is null or differs, nothing happens. findNavController throws if
        // onboarding_nav_host has no NavController.
        if (navController.currentDestination?.id == destinationId) navController.navigate(directions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding here inflates and checks the layout, so a missing required view throws
        // at this point.
        setContentView(binding.root)
    }

    override fun trackScreen(name: AnalyticScreenName?) {
        // The name passed in is recorded; a null name records ONBOARDING_PAGE.
        super.trackScreen(name ?: AnalyticScreenName.ONBOARDING_PAGE)
    }

    override fun handleApiError(response: ErrorResponse?) {
        // Falls back to a generic server-problem string when the response or its message is null.
        showToastError(this, response?.message ?: getString(R.string.toast_problem_request_to_server))
    }

    override fun onMicrosoftSignIn(authResult: IAuthenticationResult) {
        // The bundled MSAL config is read on every call, and use closes the reader even if reading
        // fails.
        val msalJson = resources.openRawResource(R.raw.msal_config)
            .bufferedReader()
            .use { it.readText() }
        // Only redirectUri is taken from the config, so the request carries the same redirect URI
        // that MSAL is configured with.
        val msalConfigJsonObject = Gson().fromJson(msalJson, MsalConfig::class.java)
        // The MSAL access token goes in the authCode field. The fourth positional argument is true
        // here and false in the Google request.
        val payload = SsoLoginRequest(
            serviceName = "office365",
            authCode = authResult.accessToken,
            redirectURI = msalConfigJsonObject.redirectUri,
            true,
        )
        // The SSO screen name is recorded before the login starts, whatever the outcome.
        trackScreen(AnalyticScreenName.SSO_OFFICE_PAGE)
        proceedWithSsoLogin(payload)
    }

    override fun onGoogleSignIn(account: GoogleSignInAccount?) {
        // A null account or a missing server auth code gives an empty authCode, and the login
        // request is still sent. The redirect URI is a fixed literal.
        val payload = SsoLoginRequest(
            serviceName = "google",
            authCode = account?.serverAuthCode.orEmpty(),
            redirectURI = "https://dashboard.example/google-oauth/callback",
            false,
        )
        trackScreen(AnalyticScreenName.SSO_GOOGLE_PAGE)
        proceedWithSsoLogin(payload)
    }

    /**
     * SSO login (sso/login2) stores the token; the profile is then fetched and stored, and
     * AuthStateChangedListener updates the push token and routes by the user's state.
     */
    private fun proceedWithSsoLogin(payload: SsoLoginRequest) {
        // The collection runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            // The profile fetch is nested inside the login collect, so it starts only after a
            // Success and runs once for each Success emitted. Empty opens showDialog(null), and
            // other states are ignored.
            LoginBySSOUseCase(getAuthViewModel().authRepositoryHolder.repository).loginBySso(payload).collect { result ->
                when (result) {
                    is Resource.Empty -> showDialog(null)
                    is Resource.Success -> getUserViewModel().getUserMe().collect { profile ->
                        when (profile) {
                            is Resource.Success -> profile.data?.let { user ->
                                sessions.user = user
                                // sessions.user is set before the listener runs. The stored push
                                // token is passed along, but routing uses the user given here.
                                AuthStateChangedListener(this@OnboardingActivity, user).invoke(sessions.fcmToken)
                            }
                            is Resource.Failure -> {
                                // hideLoading is needed here because the navigator, which would
                                // otherwise hide it, is never reached on this path.
                                hideLoading()
                                handleApiError(profile.error)
                            }
                            else -> Unit
                        }
                    }
                    is Resource.Failure -> {
                        // The same applies when the login itself fails: the loading indicator must
                        // be cleared before the error toast.
                        hideLoading()
                        handleApiError(result.error)
                    }
                    else -> Unit
                }
            }
        }
    }

}
