/*
 * Runs the email-linking step of sign-in and picks the next screen from the stored user's
 * loginAvailability. On creation it shows the email entry fragment, the code entry fragment, or
 * the location activity. The fragments call back through the EmailVerifyHost methods. Each of
 * these launches a use case flow in lifecycleScope and hands the values to a collector. The
 * collector shows or closes the shared progress dialog, writes the updated user back to sessions
 * and continues routing. sessions and analyticsHelper are lateinit, so they must be injected
 * before onCreate reads them.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.emailverify

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.binding.RootConstraintBinding
import analytics.AnalyticsHelper
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ProgressDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.UserViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.forcesetlocation.ForceSetLocationActivity
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.enumType.LoginAvailabilityStatus
import io.solrerio.domain.model.User
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import javax.inject.Inject
import kotlinx.coroutines.launch
import host.EmailVerifyHost
import androidx.viewbinding.ViewBindings

class EmailVerifyActivity : EmailVerifyActivityBase(), EmailVerifyHost {

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Lives in the companion so the collectors can close the dialog. Any exception from
         * dismiss is logged and swallowed, and the field is not cleared afterwards.
         */
        fun dismissProgressDialog(activity: EmailVerifyActivity) {
            try {
                with(activity) {
                    progressDialog?.dismiss()
                }
            } catch (e: Exception) {
                AppLogger.e(e.message, e)
            }
        }
    }

    private val userViewModel: UserViewModel by viewModels()

    /**
     * Inflates the layout and requires both container_email_verify and tv_solrerio. missingId
     * tracks the lookup that failed, so the exception names that view's resource.
     */
    private val binding: RootConstraintBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_email_verify, null, false)
        var missingId = R.id.container_email_verify
        if ((ViewBindings.findChildViewById<FrameLayout>(view, R.id.container_email_verify)) != null) {
            missingId = R.id.tv_solrerio
            if ((ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_solrerio)) != null) {
                return@lazy RootConstraintBinding(view as ConstraintLayout)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Each showProgressDialog call replaces this reference, so dismissProgressDialog reaches only
     * the most recently created dialog.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity is started. The result is ignored: returning closes the progress dialog and
     * routes on by the stored user's state.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            dismissProgressDialog(this@EmailVerifyActivity)
            proceedToNextScreen(sessions.user)
        }

    /**
     * The collectors call this on Resource.Empty. It builds a new dialog each time and shows it
     * under its dialogTag; a failure is logged rather than thrown into the collecting coroutine.
     */
    fun showProgressDialog() {
        try {
            progressDialog = ProgressDialog.newInstance(null, null)
            with(progressDialog!!) {
                if (!isVisible) {
                    show(supportFragmentManager, dialogTag)
                }
            }
        } catch (e: Exception) {
            AppLogger.e(e.message, e)
        }
    }

    /**
     * The collection runs in lifecycleScope, so it is cancelled if the activity is destroyed
     * before the flow completes.
     */
    override fun resendVerifyCode() {
        lifecycleScope.launch {
            userViewModel.resendVerifyCodeUseCase.execute().collect(ResendCodeCollector(this@EmailVerifyActivity))
        }
    }

    /**
     * Holds the current user. onCreate and the result callback read it, and the update and verify
     * collectors overwrite it with the new link state.
     */
    @Inject
    lateinit var sessions: SharedPreferencesStore

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    /**
     * The email is stored in the view model before the request starts. callback receives only a
     * failure message from UpdateEmailCollector.
     */
    override fun updateLinkEmail(email: String, callback: ((String) -> Unit)?) {
        userViewModel.setInputEmail(email)
        lifecycleScope.launch {
            userViewModel.updateLinkEmailUseCase.updateLinkEmail(email).collect(UpdateEmailCollector(this@EmailVerifyActivity, callback))
        }
    }

    /**
     * On success VerifyLinkCollector opens the info screen through resultLauncher. When that
     * screen returns, routing continues from the saved user.
     */
    override fun verifyUpdateLinkEmail(code: String, callback: ((String) -> Unit)?) {
        lifecycleScope.launch {
            userViewModel.verifyUpdateLinkEmailUseCase.verifyEmailCode(code)
                .collect(VerifyLinkCollector(this@EmailVerifyActivity, callback))
        }
    }

    /**
     * A null user does nothing. LINK_CODE_REQUIRED swaps in the code fragment,
     * PREF_LOCATION_REQUIRED leaves for the location screen, and any other state keeps the current
     * screen. For example, a linked status of "NOT_VERIFIED" leads to the code fragment.
     */
    fun proceedToNextScreen(user: User?) {
        AppLogger.d("emailverify: proceedToNextScreen $user")
        user?.let {
            when (it.loginAvailability) {
                LoginAvailabilityStatus.LINK_CODE_REQUIRED -> {
                    // ext_email is null when the user has no linked calendar. bundleOf throws if
                    // User is not a type a Bundle can hold.
                    val args = bundleOf(
                        "ext_email" to it.linkedCalendar?.emailAddress,
                        "ext_user" to it
                    )
                    val newFragment = EmailVerifyCodeFragment().apply {
                        arguments = args
                    }
                    val fragmentManager: FragmentManager = supportFragmentManager
                    fragmentManager.beginTransaction().apply {
                        setCustomAnimations(
                            R.anim.slide_right,
                            R.anim.slide_out_left,
                            R.anim.slide_in_left,
                            R.anim.slide_left
                        )
                        replace(R.id.container_email_verify, newFragment)
                        // Once the state is saved, a plain commit would throw
                        if (!fragmentManager.isStateSaved) commit() else commitAllowingStateLoss()
                    }
                }
                LoginAvailabilityStatus.PREF_LOCATION_REQUIRED -> {
                    startActivity(Intent(this, ForceSetLocationActivity::class.java).apply {
                        // The cast selects the Bundle overload of putExtra, so the extra is stored
                        // as an explicit null.
                        putExtra("ext_data", null as Bundle?)
                    })
                    // Finishing keeps Back on the location screen from returning here.
                    finish()
                }
            else -> {}
            }
        }
    }

    /**
     * LINK_EMAIL_REQUIRED starts with the email entry fragment, and every other state goes to
     * proceedToNextScreen. With no stored user, the container stays empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access to the lazy binding happens here, so a layout missing either required
        // view throws during onCreate.
        setContentView(binding.rootLayout)
        val user: User? = sessions.user
        user?.let {
            if (user.loginAvailability == LoginAvailabilityStatus.LINK_EMAIL_REQUIRED) {
                val newFragment = EmailVerifyFragment().apply {
                    arguments = null
                }
                val fragmentManager: FragmentManager = supportFragmentManager
                fragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                            R.anim.slide_right,
                            R.anim.slide_out_left,
                            R.anim.slide_in_left,
                            R.anim.slide_left
                    )
                    replace(R.id.container_email_verify, newFragment)
                    // Once the state is saved, a plain commit would throw
                    if (!fragmentManager.isStateSaved) commit() else commitAllowingStateLoss()
                }
            } else {
                proceedToNextScreen(user)
            }
        }
        // This still runs after proceedToNextScreen has called finish, so the screen view is
        // logged even when the activity leaves at once.
        analyticsHelper.logScreenView(
                EmailVerifyActivity::class.java.simpleName,
                AnalyticScreenName.EMAIL_VERIFICATION_PAGE
        )
    }

}
