/*
 * The splash screen clears one preferences file, then picks the first screen to show. If a user is
 * cached, it fetches that user's profile through SplashViewModel. Otherwise it goes straight to
 * the maintenance check. A successful profile result, or the cached user when the result is empty
 * or an error, is passed to getMaintenanceState. That check writes a status code into
 * SharedPreferencesStore and then either opens MaintenanceActivity or calls routeToNextScreen.
 * routeToNextScreen checks Play services and root indicators before choosing a destination from
 * the user's login availability.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.binding.ActivitySplashBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.MaintenanceViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.emailverify.EmailVerifyActivity
import io.solrerio.conferencingbooking.legacy.ui.views.forcesetlocation.ForceSetLocationActivity
import io.solrerio.conferencingbooking.legacy.ui.views.maintenance.MaintenanceActivity
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.conferencingbooking.presentation.login.MultiOrgLoginActivity
import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.observeData
import io.solrerio.domain.enumType.LoginAvailabilityStatus
import io.solrerio.domain.model.User
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.google.android.gms.common.GoogleApiAvailability as ApiAvailability
import com.scottyab.rootbeer.RootBeer
import androidx.viewbinding.ViewBindings

@SuppressLint("CustomSplashScreen")
class SplashActivity : SplashActivityBase() {

    private val splashViewModel: SplashViewModel by viewModels()

    private val maintenanceViewModel: MaintenanceViewModel by viewModels()

    @Inject
    lateinit var sessions: SharedPreferencesStore

    /**
     * Builds the binding by hand: it inflates the layout and looks up tv_error, then
     * tv_splash_title. id always holds the view currently being looked for, so the exception names
     * the missing one; for example, if tv_error exists but the title is absent, it reports
     * tv_splash_title.
     */
    private val binding by lazy<ActivitySplashBinding> {
        val view = layoutInflater.inflate(R.layout.activity_splash, null, false)
        var id = R.id.tv_error
        val tvError = ViewBindings.findChildViewById(view, R.id.tv_error) as TextView?
        if (tvError != null) {
            id = R.id.tv_splash_title
            val tvSplashTitle = ViewBindings.findChildViewById(view, R.id.tv_splash_title) as TextView?
            if (tvSplashTitle != null) {
                return@lazy ActivitySplashBinding(view as ConstraintLayout, tvError, tvSplashTitle)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Every creation empties the whole "prefApps" file; apply writes the change
        // asynchronously.
        getSharedPreferences("prefApps", MODE_PRIVATE).edit().clear().apply()
        binding.tvSplashTitle.visibility = View.VISIBLE

        // The observer is registered before the profile fetch below is started.
        observeData(splashViewModel.userState) { state ->
            when (state) {
                is UserState.OnEmpty, is UserState.OnError -> {
                    // If the profile fetch is empty or fails, routing falls back to the user
                    // cached in preferences. Each route passes the maintenance check first.
                    getMaintenanceState(sessions.user)
                }

                is UserState.OnSuccess -> {
                    getMaintenanceState(state.data)
                }

                is UserState.OnLoading -> Unit
            }
        }

        // With no stored user, no profile fetch is made; the maintenance check then routes to login.
        sessions.user?.let {
            splashViewModel.fetchUserProfile()
        } ?: getMaintenanceState(null)
    }

    /**
     * Called only after the maintenance check has stored its code. A null user leads to the login
     * screen.
     */
    fun routeToNextScreen(user: User?) {
        val googleApi = ApiAvailability.getInstance()
        val result = googleApi.isGooglePlayServicesAvailable(this)
        // 0 means Play services are available
        if (result != 0) {
            // For a non-zero result, a dialog is requested with request code 4401 and a cancel
            // listener; this branch neither starts another screen nor finishes the activity.
            googleApi.getErrorDialog(this, result, 4401, SplashCancelListener(this))
        } else {
            val rootChecker = RootBeer(this)
            // The operands are joined with ||, so evaluation stops at the first indicator that
            // returns true.
            val rooted = rootChecker.detectRootManagementApps() ||
                rootChecker.detectPotentiallyDangerousApps() ||
                rootChecker.checkForBinary("su") ||
                rootChecker.checkForDangerousProps() ||
                rootChecker.checkForRWPaths() ||
                Build.TAGS?.contains("test-keys") == true ||
                rootChecker.checkSuExists() ||
                rootChecker.checkForRootNative() ||
                rootChecker.checkForBinary("magisk")
            if (rooted) {
                // Same checks, additionally looking for a busybox binary
                val rootedWithBusyBox = rootChecker.detectRootManagementApps() ||
                    rootChecker.detectPotentiallyDangerousApps() ||
                    rootChecker.checkForBinary("su") ||
                    rootChecker.checkForBinary("busybox") ||
                    rootChecker.checkForDangerousProps() ||
                    rootChecker.checkForRWPaths() ||
                    Build.TAGS?.contains("test-keys") == true ||
                    rootChecker.checkSuExists() ||
                    rootChecker.checkForRootNative() ||
                    rootChecker.checkForBinary("magisk")
                // This is the only path that shows tv_error and returns without starting a screen
                // or finishing.
                if (!rootedWithBusyBox) {
                    binding.tvError.visibility = View.VISIBLE
                    return
                }
            }
            // Hides any error text left by an earlier call.
            binding.tvError.visibility = View.GONE

            // Example routes: LINK_EMAIL_REQUIRED or LINK_CODE_REQUIRED open EmailVerifyActivity,
            // PREF_LOCATION_REQUIRED opens ForceSetLocationActivity, and any other status opens
            // MainActivity. A null user leaves exclusive null, which selects the login branch.
            val exclusive = user?.let {
                when (it.loginAvailability) {
                    LoginAvailabilityStatus.LINK_EMAIL_REQUIRED, LoginAvailabilityStatus.LINK_CODE_REQUIRED -> {
                        Intent(this, EmailVerifyActivity::class.java).apply {
                            // The "ext_data" key is always present, with a null Bundle as its
                            // value.
                            putExtra("ext_data", null as Bundle?)
                        }
                    }

                    LoginAvailabilityStatus.PREF_LOCATION_REQUIRED -> {
                        Intent(this, ForceSetLocationActivity::class.java).apply {
                            putExtra("ext_data", null as Bundle?)
                        }
                    }

                    else -> {
                        Intent(this, MainActivity::class.java).apply {
                            putExtra("ext_data", null as Bundle?)
                        }
                    }
                }
            }
            exclusive?.let {
                startActivity(it)
            } ?: run {
                val intent = Intent(this, MultiOrgLoginActivity::class.java)
                // Clearing the task means Back from login cannot return to the splash screen or to
                // older activities.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            // Reached on both the known-user and login branches, after the next screen has been
            // started.
            finish()
        }
    }

    /**
     * Collects the maintenance flow in lifecycleScope, so collection stops when the activity is
     * destroyed. Every Success or Failure emission is acted on, and any other kind of emission is
     * ignored.
     */
    private fun getMaintenanceState(user: User?) {
        lifecycleScope.launch {
            maintenanceViewModel.maintenanceUseCases.checkMaintenanceState().collect {
                when (it) {
                    is Resource.Success -> {
                        // A Success with null data does nothing. A null statusCode counts as
                        // DEFAULT_CODE. For example, 503 is stored and opens MaintenanceActivity,
                        // while 200 or null stores 200 and routes onward.
                        it.data?.let { response ->
                            val code = response.statusCode ?: DEFAULT_CODE
                            sessions.maintenanceCode = code
                            if (code != DEFAULT_CODE) {
                                val intent =
                                    Intent(this@SplashActivity, MaintenanceActivity::class.java)
                                // The same task-clearing flags as the login route, so the
                                // maintenance screen replaces the whole back stack.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            } else {
                                routeToNextScreen(user)
                            }
                        }
                    }

                    is Resource.Failure -> {
                        // A failed check is handled as "no maintenance": the default code is
                        // stored and routing goes ahead.
                        sessions.maintenanceCode = DEFAULT_CODE
                        routeToNextScreen(user)
                    }

                    else -> Unit
                }
            }
        }
    }

    companion object {
        /**
         * The status code that means no maintenance is active; any other value sends the user to
         * MaintenanceActivity.
         */
        const val DEFAULT_CODE = 200
    }
}
