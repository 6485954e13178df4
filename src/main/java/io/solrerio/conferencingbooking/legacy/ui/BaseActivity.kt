package io.solrerio.conferencingbooking.legacy.ui

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaClient
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.SolrerioLogger
import io.solrerio.domain.model.User
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity() {

    var recaptchaClient: RecaptchaClient? = null

    open fun onProfileReceived() { /* No-Op */ }

    open suspend fun getProfile() {
        // Empty is the loading state and shows the dialog. Success only calls the hook.
        getUserViewModel().getUserProfile().collect {
            when (it) {
                is Resource.Success -> onProfileReceived()
                is Resource.Failure -> SolrerioLogger.error("Error occurred while getting user profile! Error: $it")
                is Resource.Empty -> showDialog(null)
            }
        }
    }

    open suspend fun getMyProfile() {
        getUserViewModel().getUserProfile().collect(
            ResultCollector(this)
                .on(Resource.Success::class.java) {
                    // A missing or non-User payload ends the handler without touching preferences.
                    val user = it.getOrNull<User>() ?: return@on

                    SolrerioLogger.debug("user: $user")

                    when (user) {
                        is User.Employee -> {
                            preferences.apply {
                                userDisplayName = user.displayName
                                userEmail = user.emailId
                                userAlias = user.alias
                                userProfileImage = user.profileImageurl
                                userEmployeeCode = user.employeeCode
                                organizationDisplayName = user.organizationDisplayName
                                isAdmin = user.isAdmin
                                organizationId = user.organizationId
                                organizationRole = user.organizationRole
                                officeId = user.officeId
                                reportDisable = user.reportDisable
                                isPasswordChanged = user.isPasswordChanged
                                lastSyncedDeviceIs = user.lastSyncedDeviceId
                            }
                        }

                        is User.Admin -> {
                            // Admins write only these fields. Organization, office and sync values
                            // from an earlier employee session stay as they were.
                            preferences.apply {
                                userDisplayName = user.displayName
                                userEmail = user.userId
                                userAlias = user.alias
                                userProfileImage = user.profileImageurl
                                userEmployeeCode = user.employeeCode
                                organizationDisplayName = user.organizationDisplayName
                                isAdmin = user.isAdmin
                            }
                        }
                    }

                    user
                })
    }

    open fun redirectToLogin(showError: Boolean, message: String? = null) {}

    /**
     * callback runs only when a client was obtained. The dialog shown here is hidden only on
     * failure, so on success it stays up.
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
     * Logout chain: logout, then schedule sync, clear notifications, clear news feed, redirect to
     * login. blockWait decides whether a loading dialog covers the call.
     */
    private fun logout(blockWait: Boolean) {
        lifecycleScope.launch {
            getAuthViewModel().logoutUseCase.logout().collect {
                when (it) {
                    is Resource.Empty -> if (blockWait) showDialog(null)
                    is Resource.Success -> {
                        if (blockWait) hideLoading()
                        // If scheduling sync or starting the cache clear throws, the user is still
                        // sent to login.
                        try {
                            scheduleSync(true)
                            clearNotificationFromCache()
                        } catch (e: Exception) {
                            redirectToLogin(true)
                            SolrerioLogger.error(e.message, e)
                        }
                    }

                    is Resource.Failure -> {
                        if (blockWait) hideLoading()
                        redirectToLogin(true)
                    }
                }
            }
        }
    }

    /**
     * after runs on both success and failure, so the caller continues even if the server delete
     * fails. Only success blanks the stored token and flags it for re-upload.
     */
    private fun deleteFcmToken(after: (() -> Unit)?) {
        lifecycleScope.launch {
            getUserViewModel().deleteFcmToken(preferences.fcmToken).collect {
                when (it) {
                    is Resource.Success -> {
                        preferences.apply {
                            fcmToken = ""
                            isFcmTokenRequireUpdate = true
                        }
                        after?.invoke()
                    }

                    is Resource.Failure -> {
                        SolrerioLogger.error(it.error.toString())
                        after?.invoke()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The news feed is cleared only after notifications clear successfully, so a failure here
     * stops before the redirect in clearNewsFeedFromCache.
     */
    private fun clearNotificationFromCache() {
        lifecycleScope.launch {
            notificationViewModel.clearNotifications().collect {
                if (it is Resource.Success) {
                    clearNewsFeedFromCache()
                }
            }
        }
    }

    private fun clearNewsFeedFromCache() {
        lifecycleScope.launch {
            // Once the cached news feed is cleared (or clearing failed) go back to the login screen
            newsFeedViewModel.newsFeedUseCase.repository.clearCache().collect {
                when (it) {
                    is Resource.Success, is Resource.Failure -> redirectToLogin(true)
                    else -> {}
                }
            }
        }
    }

    /**
     * The dialog shows while pending and hides on either outcome.
     */
    private fun disablePassRemainder() {
        lifecycleScope.launch {
            getUserViewModel().disablePassReminderUseCase.disable().collect {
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
                }
            }
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity reaches
     * STARTED. The profile is re-fetched only when the launched screen returns RESULT_OK.
     */
    private val changePassLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            lifecycleScope.launch { getProfile() }
        }
    }
}
