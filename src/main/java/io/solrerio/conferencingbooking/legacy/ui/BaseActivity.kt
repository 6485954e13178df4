/*
 * Serves as the shared base for legacy screens: it wraps the base context in the stored language,
 * holds the screen's view models, and runs the session lifecycle around them. onCreate reads
 * locale and time zone from sessions, builds both badges and starts the maintenance and version
 * subscriptions; onPostCreate then calls setupViews; onResume tracks the screen and reloads the
 * profile when a token exists; onPause schedules background work. Loading is shown through the
 * single dialog field, which showDialog replaces and hideLoading dismisses. Logout chains
 * coroutines: the server call or FCM token deletion first, then cache clearing, then the jump to
 * the login screen.
 */
package io.solrerio.conferencingbooking.legacy.ui

import ui.dialog.solrerioAlert
import analytics.AnalyticsHelper
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.badge.BadgeDrawable
import com.google.android.recaptcha.RecaptchaClient
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalException
import io.solrerio.conferencingbooking.App
import io.solrerio.conferencingbooking.BuildConfig
import io.solrerio.conferencingbooking.legacy.data.remote.request.FcmRequest
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ProgressDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.AuthViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.CommonViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.MaintenanceViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.NewsFeedViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.NotificationViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.OrganizationViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.UserViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskBookingActivity
import io.solrerio.conferencingbooking.presentation.login.MultiOrgLoginActivity
import io.solrerio.conferencingbooking.utils.LanguageContextWrapper
import io.solrerio.conferencingbooking.utils.createBadge
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.User
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import work.observer.NotificationWorkScheduler
import work.observer.WorkerHolder
import java.net.HttpURLConnection
import java.util.Locale
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.google.android.recaptcha.Recaptcha
import io.solrerio.conferencingbooking.utils.Resource

/**
 * Subclasses must supply setupViews; the open hooks such as onProfileReceived, onMicrosoftSignIn
 * and onOfflineChanged do nothing here. sessions is read in onCreate, so it must hold a value
 * before onCreate runs or the lateinit access throws.
 */
abstract class BaseActivity : BaseActivity2(), BaseActivityActions {
    companion object {
        const val NO_FLAGS = 0
        /**
         * RESULT_FIRST_USER is the first result code reserved for app use, so this value cannot
         * collide with RESULT_OK or RESULT_CANCELED.
         */
        const val RESULT_BOOKED = Activity.RESULT_FIRST_USER
    }

    /**
     * Taken from the App singleton when the activity is constructed; scheduleSync hands this same
     * instance to both work helpers.
     */
    private val workManager: WorkManager = App.getInstance().workManager

    lateinit var analyticsHelper: AnalyticsHelper

    internal lateinit var toolbar: Toolbar

    /**
     * Holds only the most recently shown progress dialog; after a second showDialog call the
     * earlier dialog is no longer referenced, so hideLoading cannot dismiss it.
     */
    private var dialog: ProgressDialog? = null

    /**
     * The fixed JVM getter name keeps this delegated property's generated getter from clashing
     * with the explicit getUserViewModel function below, which would otherwise compile to the same
     * signature.
     */
    @get:JvmName("userViewModel")
    private val userViewModel: UserViewModel by viewModels()

    internal val commonViewModel: CommonViewModel by viewModels()

    private val organizationViewModel: OrganizationViewModel by viewModels()

    @get:JvmName("authViewModel")
    private val authViewModel: AuthViewModel by viewModels()

    internal val maintenanceViewModel: MaintenanceViewModel by viewModels()

    private val notificationViewModel: NotificationViewModel by viewModels()

    private val newsFeedViewModel: NewsFeedViewModel by viewModels()

    /**
     * Created in onCreate; the count subscriptions check isInitialized, but getInboxBadge and
     * getBadge read these without a check, so they throw if called before onCreate.
     */
    private lateinit var mNewsFeedBadge: BadgeDrawable

    private lateinit var mNotificationBadge: BadgeDrawable

    /**
     * Set only by initializeRecaptchaClient when the client is obtained; it stays null otherwise.
     */
    var recaptchaClient: RecaptchaClient? = null

    /**
     * Passed to the Microsoft sign-in client: cancel only logs, an error shows an alert, and a
     * non-null result is forwarded to onMicrosoftSignIn.
     */
    internal val authCallback = object : AuthenticationCallback {

        override fun onCancel() {
            AppLogger.d("Signin with Microsoft 365 has been cancelled")
        }

        override fun onError(exception: MsalException?) {
            // An exception without a message, or a null exception, shows no alert at all.
            exception?.message?.let { message ->
                solrerioAlert(this@BaseActivity, "", "MSAL Client Error : $message")
            }
        }

        override fun onSuccess(authenticationResult: IAuthenticationResult?) {
            // A null result is dropped without any callback or message.
            authenticationResult?.let { onMicrosoftSignIn(it) }
        }
    }

    lateinit var sessions: SharedPreferencesStore

    lateinit var locale: String
    lateinit var timeZone: String

    // Language change
    override fun attachBaseContext(newBase: Context?) {
        var context = newBase
        if (context != null) {
            val wrapper = LanguageContextWrapper(context)
            val wrappedContext = wrapper.context
            val configuration: Configuration? = wrappedContext.resources?.configuration
            // A missing language code falls back to "en".
            val locale = Locale(wrapper.preferences.languageCode ?: "en")
            Locale.setDefault(locale)
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            configuration?.setLocales(localeList)
            // The configured context is wrapped again so the activity's base context keeps the
            // LanguageContextWrapper behaviour.
            context = LanguageContextWrapper(
                wrappedContext.createConfigurationContext(configuration!!)
            )
        }
        // A null newBase is passed to super unchanged, without any locale work.
        super.attachBaseContext(context)
    }

    override fun clearFocus() {
    }

    open fun onOfflineChanged(isConnected: Boolean) {
    }

    open fun onLoadingChanged(isLoading: Boolean) {
    }

    /**
     * Refreshes timeZone from sessions before asking the maintenance view model to check.
     * HTTP_UNAUTHORIZED..HTTP_FORBIDDEN spans 401 to 403, so 402 also falls in the range.
     */
    open fun handleApiError(error: ErrorResponse?) {
        timeZone = sessions.timeZone
        val invalidCodes = HttpURLConnection.HTTP_UNAUTHORIZED..HttpURLConnection.HTTP_FORBIDDEN
        // The auth error range is checked, but maintenance is checked in every case.
        error?.code in invalidCodes
        maintenanceViewModel.checkMaintenance()
    }

    /**
     * The runtime class's simple name is logged, so each subclass reports under its own name;
     * screenName is null unless a caller passes one.
     */
    open fun trackScreen(screenName: AnalyticScreenName? = null) {
        analyticsHelper.logScreenView(
            javaClass.simpleName,
            screenName
        )
    }

    /**
     * Order matters: the FCM token is deleted on the server first, and only its callback clears
     * the notification cache and redirects. clearNotificationFromCache starts its own coroutine,
     * so the redirect does not wait for it to finish.
     */
    fun logout() {
        lifecycleScope.launch {
            deleteFcmToken {
                clearNotificationFromCache()
                redirectToLogin()
            }
        }
    }

    /**
     * Sessions are reset before leaving; NEW_TASK with CLEAR_TASK drops every activity in the
     * task, so Back cannot return to a signed-in screen.
     */
    fun redirectToLogin() {
        sessions.reset()
        val intent = Intent(
            this,
            MultiOrgLoginActivity::class.java
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * With no arguments the caller receives RESULT_OK and no data.
     */
    fun finishWithResult(resultCode: Int = Activity.RESULT_OK, data: Intent? = null) {
        setResult(resultCode, data)
        finish()
    }

    /**
     * The enabled callback is tied to this activity's lifecycle and consumes every Back press, so
     * Back does only what clearFocus does; the base clearFocus is empty.
     */
    fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    clearFocus()
                }
            })
    }

    abstract fun setupViews()


    override fun hideKeyboard() {
    }

    override fun resetState() {
    }

    override fun setToolbarFlags(
        showHomeAsUp: Boolean,
        hasActionBarBackground: Boolean,
        hasHideTitle: Boolean,
    ) {
    }

    fun setActionBarTitle(title: String?) {
        supportActionBar?.title = title
    }

    /**
     * Returns null until a subclass assigns toolbar, instead of throwing the lateinit access
     * exception.
     */
    override fun getToolbar(): Toolbar? {
        return if (::toolbar.isInitialized) {
            this.toolbar
        } else {
            null
        }
    }

    /**
     * Builds a dialog but neither shows it nor stores it in dialog; the caller must show and
     * dismiss it.
     */
    override fun showDialog(title: Int?, message: Int?): ProgressDialog {
        return ProgressDialog.newInstance(title, message)
    }

    /**
     * Three outcomes: already granted gives callback(true); when the system says a rationale is
     * due, callback(false) lets the caller explain first; otherwise the launcher asks, and its
     * answer arrives at the launcher's own result callback, not here.
     */
    override fun requestPermission(
        permissionLauncher: ActivityResultLauncher<String>,
        callback: (isShow: Boolean) -> Unit,
    ) {
        if (ContextCompat.checkSelfPermission(
                this@BaseActivity,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            callback.invoke(true)
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                callback.invoke(false)
            } else {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Same three-way flow as requestPermission, but for the CAMERA permission.
     */
    override fun registerPermissionLauncher(
        permissionLauncher: ActivityResultLauncher<String>,
        callback: (isShow: Boolean) -> Unit,
    ) {
        if (ContextCompat.checkSelfPermission(
                this@BaseActivity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            callback.invoke(true)
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                callback.invoke(false)
            } else {
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    fun getCommonViewModel() = commonViewModel

    override fun focusOnView(view: View?) {
        view?.requestFocus()
    }

    fun getUserViewModel() = userViewModel

    fun getAuthViewModel() = authViewModel


    override fun showLoading() {
        showDialog(null)
    }

    /**
     * A failing dismiss, for example after state has been saved, is logged instead of crashing the
     * screen.
     */
    override fun hideLoading() {
        try {
            dialog?.dismiss()
        } catch (ex: Exception) {
            AppLogger.e(ex.message, ex)
        }
    }

    /**
     * DeskBookingActivity is left out of the automatic screen tracking. With a stored token the
     * profile is reloaded on every resume; without one, handleApiError(null) still runs the
     * maintenance check.
     */
    override fun onResume() {
        super.onResume()
        if (this !is DeskBookingActivity) {
            trackScreen()
        }
        if (sessions.authToken != null) {
            lifecycleScope.launch {
                fetchUser { }
            }
        } else {
            handleApiError(null)
        }
    }

    /**
     * Runs after every onCreate override and onRestoreInstanceState have returned, so views a
     * subclass creates in onCreate already exist when setupViews runs.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locale = sessions.locale
        timeZone = sessions.timeZone
        mNewsFeedBadge = createBadge(this, 6)
        mNotificationBadge = createBadge(this)
        subscribeToMaintenanceState()
        subscribeToCheckVersion()
        App.getInstance()
        // The remote config is handed to the common view model again on every creation of any
        // subclass.
        commonViewModel.setRemoteConfig(App.setupRemoteConfig())
    }

    private fun subscribeToMaintenanceState() = lifecycleScope.launch {
        // A status other than 200 opens the maintenance screen (MaintenanceStateCollector).
        MaintenanceStateSubscription(this@BaseActivity).run()
    }

    private fun subscribeToCheckVersion() = lifecycleScope.launch {
        // The remote config's app version; a newer mandatory one shows the update dialog.
        CheckVersionSubscription(this@BaseActivity).run()
    }

    override fun onPause() {
        super.onPause()
        // Passing false here differs from the logout path, which passes true.
        scheduleSync(false)
    }

    /**
     * buildingId is null when no user is stored. The local copies are needed because inside apply
     * an unqualified workManager or buildingId would resolve to the receiver's own property, not
     * the activity's value.
     */
    private fun scheduleSync(shouldInitialize: Boolean = false) {
        val buildingId = sessions.user?.preferredBuildingId
        val workManager = workManager
        WorkerHolder().apply {
            lifecycleOwner = this@BaseActivity
            this.workManager = workManager
            this.buildingId = buildingId
        }.observe(shouldInitialize)
        NotificationWorkScheduler().apply {
            lifecycleOwner = this@BaseActivity
            this.workManager = workManager
        }.schedule(shouldInitialize)
    }

    /**
     * The inner launch runs the unread subscription alongside the collector so collectLatest is
     * not blocked. A null count is skipped; any non-null count, zero included, shows the badge
     * with that number.
     */
    fun subscribeToNewsFeedCount() =
        lifecycleScope.launch {
            // The unread rows of the local store set the count that the badge shows.
            launch { UnreadNewsFeedSubscription(this@BaseActivity).run() }
            commonViewModel.newsFeedBadgeCount.collectLatest { count ->
                count?.let { inboxCount ->
                    if (::mNewsFeedBadge.isInitialized) {
                        mNewsFeedBadge.apply {
                            number = inboxCount.toInt()
                            isVisible = true
                        }

                    }
                }

            }
        }

    /**
     * Works like subscribeToNewsFeedCount, but against notificationCount and the notification
     * badge.
     */
    fun subscribeToNotificationCount() =
        lifecycleScope.launch {
            // The unread rows of the local store set the count that the badge shows.
            launch { UnreadNotificationSubscription(this@BaseActivity).run() }
            commonViewModel.notificationCount.collectLatest { count ->
                count?.let { inboxCount ->
                    if (::mNotificationBadge.isInitialized) {
                        mNotificationBadge.apply {
                            number = inboxCount.toInt()
                            isVisible = true
                        }

                    }
                }

            }
        }

    override fun setViewVisible(view: View?, shouldVisible: Boolean) {
        view?.let {
            if (shouldVisible) it.show() else it.hide()
        }
    }

    override fun getInboxBadge(): BadgeDrawable {
        return mNewsFeedBadge
    }

    /**
     * Each call makes a new dialog and stores it in dialog. Exceptions from show, such as those
     * raised after the state is saved, are logged, not thrown.
     */
    fun showDialog(title: Int?) {
        try {
            val progressDialog = ProgressDialog.newInstance(title, null)
            dialog = progressDialog
            if (!progressDialog.isVisible)
                progressDialog.show(supportFragmentManager, progressDialog.dialogTag)
        } catch (ex: Exception) {
            AppLogger.e(ex.message, ex)
        }
    }

    override fun setBadgeVisible(badge: BadgeDrawable?, shouldVisible: Boolean) {
        // The visibility change runs on the main thread 500 ms later; a null badge makes this a
        // no-op.
        Handler(Looper.getMainLooper()).postDelayed({
            badge?.let {
                it.isVisible = shouldVisible
            }
        }, 500)
    }

    override fun showInfo(building: String, floor: String) {

    }

    override fun getBadge(): BadgeDrawable {
        return mNotificationBadge
    }

    /**
     * Loads the profile through getProfile; results reach subclasses through onProfileReceived.
     */
    override suspend fun fetchUser(callback: ((user: User?) -> Unit)?) {
        getProfile()
    }

    @SuppressLint("HardwareIds")
    fun updateFcmToken(callback: ((response: ErrorResponse?) -> Unit)?) = lifecycleScope.launch {
        // ANDROID_ID is stored as deviceIdentifier, which deleteFcmToken later reads; the !!
        // throws if the system returns null.
        val deviceUUID = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
        sessions.deviceIdentifier = deviceUUID!!
        val fcmToken = sessions.fcmToken
        // An empty FCM token skips the request and answers callback(null) at once; otherwise
        // FcmTokenUpdateCollector receives every result together with the callback.
        if (fcmToken.length > 0) {
            val fcmRequest = FcmRequest(fcmToken, deviceUUID)
            getCommonViewModel().setFcmToken(fcmRequest)
                .collect(FcmTokenUpdateCollector(callback, this@BaseActivity))
        } else {
            callback?.invoke(null)
        }

    }

    fun clearNotificationFromCache() = lifecycleScope.launch {
        // The empty collect drives the clearing flow to completion and ignores its results.
        notificationViewModel.notificationUseCases.clearNotification().collect { }
    }

    fun deleteFcmToken(callback: (() -> Unit)?) = lifecycleScope.launch {
        // With no stored device identifier the callback runs at once; otherwise it runs once for
        // every value the delete flow emits, not only its final result.
        if (sessions.deviceIdentifier.length > 0) {
            val deviceId = sessions.deviceIdentifier
            getCommonViewModel().deleteFcmToken(deviceId)
                .collect {
                    callback?.invoke()
                }
        } else {
            callback?.invoke()
        }
    }

    open fun onGoogleSignIn(account: GoogleSignInAccount?) {

    }

    open fun onMicrosoftSignIn(authResult: IAuthenticationResult) {

    }

    /**
     * Registered while the activity is constructed, because registerForActivityResult must be
     * called before the activity is started; the result is ignored.
     */
    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

        }

    open fun onProfileReceived() { /* No-Op */ }

    /**
     * Failure only hides the dialog and logs, leaving the screen as it is. collect suspends until
     * the flow completes, so the calling coroutine stays busy until then.
     */
    open suspend fun getProfile() {
        // Empty is the loading state and shows the dialog. Success hides it and calls the hook.
        getUserViewModel().getUserMe().collect {
            when (it) {
                is Resource.Success -> {
                    hideLoading()
                    onProfileReceived()
                }
                is Resource.Failure -> {
                    hideLoading()
                    AppLogger.e("Error occurred while getting user profile! Error: $it")
                }
                is Resource.Empty -> {
                    hideLoading()
                    showDialog(null)
                }
                else -> Unit
            }
        }
    }

    /**
     * The base version is empty, so calls such as redirectToLogin(true) navigate only where a
     * subclass overrides it; the no-argument redirectToLogin above is a separate method that does
     * navigate.
     */
    open fun redirectToLogin(showError: Boolean, message: String? = null) {}

    /**
     * On success the client is stored and callback runs with the dialog still showing, so the
     * callback must hide it; on failure the dialog is hidden and the stack trace printed.
     */
    private fun initializeRecaptchaClient(siteKey: String, callback: () -> Unit) {
        lifecycleScope.launch {
            showDialog(null)
            val application = this@BaseActivity.application

            val client = Recaptcha.getClient(application, siteKey)
            if (client.isSuccess) {
                recaptchaClient = client.getOrNull()
                callback.invoke()
            }

            client.exceptionOrNull()?.apply {
                hideLoading()
                printStackTrace()
            }
        }
    }

    /**
     * blockWait decides whether the progress dialog is shown while the server logout runs. On
     * success the login redirect comes from clearNewsFeedFromCache once that clearing ends; an
     * exception while starting the cleanup, or a Failure, redirects at once.
     */
    fun logout(blockWait: Boolean) {
        lifecycleScope.launch {
            getAuthViewModel().logoutUseCase().collect {
                when (it) {
                    is Resource.Empty -> if (blockWait) showDialog(null)
                    is Resource.Success -> {
                        if (blockWait) hideLoading()
                        try {
                            // true, unlike the false passed in onPause.
                            scheduleSync(true)
                            clearNotificationFromCache()
                            clearNewsFeedFromCache()
                        } catch (e: Exception) {
                            redirectToLogin(true)
                            AppLogger.e(e.message, e)
                        }
                    }

                    is Resource.Failure -> {
                        if (blockWait) hideLoading()
                        redirectToLogin(true)
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun clearNewsFeedFromCache() {
        lifecycleScope.launch {
            // Once the cached news feed is cleared (or clearing failed) go back to the login screen
            newsFeedViewModel.newsFeedUseCases.clearNewsFeed().collect {
                when (it) {
                    is Resource.Success, is Resource.Failure -> redirectToLogin(true)
                    else -> {}
                }
            }
        }
    }

    /**
     * Only the dialog reacts to the outcome: Empty shows it, Success and Failure hide it, and
     * nothing else changes on the screen.
     */
    internal fun disablePassRemainder() {
        lifecycleScope.launch {
            getUserViewModel().disablePassExpRemainderUseCase.disablePassExpRemainder().collect {
                when (it) {
                    is Resource.Success -> {
                        hideLoading()
                    }

                    is Resource.Failure -> {
                        hideLoading()
                    }

                    is Resource.Empty -> {
                        showDialog(null)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Registered while the activity is constructed; only RESULT_OK reloads the profile, and every
     * other result code is ignored.
     */
    internal val changePassLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            lifecycleScope.launch { getProfile() }
        }
    }
}
