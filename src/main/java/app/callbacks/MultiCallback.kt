/*
 * Routes many unrelated Android, Play services and Firebase callbacks through one class that holds
 * an untyped target and an integer kind. Each interface method casts target to the one type it
 * expects, so the object must be registered only for the callback that matches its target, or the
 * cast throws ClassCastException. Only onActivityResult reads kind, choosing among desk-booking
 * and room results, picked image paths, Google sign-in and a storage permission answer. The other
 * methods handle news-feed refresh, schedule fragment results, analytics listener setup, tab
 * titles, reCAPTCHA cancellation, task result forwarding and remote-config activation.
 */
package app.callbacks

import activation.ActivateContinuation
import analytics.AnalyticsConnector
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.measurement.internal.l4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.internal.common.h0_2
import com.microsoft.identity.common.internal.broker.InstallCertActivityLauncher
import app.callbacks2.RemoteConfigValue
import events.EventDeferredHandler
import inject.Deferred
import inject.Provider
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.SsoLoginRequest
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventDetailActivity
import io.solrerio.conferencingbooking.legacy.ui.views.generalinfo.GeneralInfoActivity
import io.solrerio.conferencingbooking.legacy.ui.views.newsfeed.NewsFeedFragment
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskGroupActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskViewActivity
import io.solrerio.conferencingbooking.legacy.ui.views.servicerequest.ServiceRequestFragment
import io.solrerio.conferencingbooking.legacy.ui.views.space.SpaceRoomFragment
import io.solrerio.conferencingbooking.presentation.login.MainLoginFragment
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleFragment
import io.solrerio.conferencingbooking.utils.SafetyNetRecaptcha
import io.solrerio.core.delegation.StoragePermissionDelegateImpl
import io.solrerio.core.extensions.AppLogger
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import listeners.ListenerSubscriber
import logging.AnalyticsConnectorHandle
import remoteconfig.RemoteConfigClient

// Shared callback object; [kind] selects the branch taken by the activity-result callback.
class MultiCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Deferred.DeferredHandler<AnalyticsConnector>, Continuation<Any?, Any?>,
    SuccessContinuation<Void?, Boolean>,
    ActivityResultCallback<Any?>,
    SwipeRefreshLayout.OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy, FragmentResultListener,
    OnCanceledListener {

    /**
     * Any kind other than 4, 6, 8, 9 or 10 falls to the else branch, which needs a Boolean result
     * and a StoragePermissionDelegateImpl target.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            4 -> {
                // Hands the launcher target and the unchanged ActivityResult to Q0.
                InstallCertActivityLauncher.Q0(target as InstallCertActivityLauncher, result as ActivityResult)
            }
            6 -> {
                (target as DeskGroupActivity).also { activity ->
                    (result as ActivityResult).let {
                        // A non-OK result, or an OK result with no ext_data bundle, ends here
                        // without any navigation.
                        if (it.resultCode == Activity.RESULT_OK) {
                            it.data?.getBundleExtra("ext_data")?.let {
                                // Missing keys default to false and an empty message, so
                                // GeneralInfoActivity receives both keys in this branch.
                                val isSuccess = it.getBoolean("is_success", false)
                                val message = it.getString("message", "")
                                // Only these two values are carried forward; any other entries in
                                // ext_data are dropped.
                                val outBundle = bundleOf("is_success" to isSuccess, "message" to message)
                                val launcher = activity.onReturnLauncher
                                // With no return launcher the info screen is started plainly and
                                // its result is not delivered anywhere; otherwise the launch goes
                                // through onReturnLauncher, whose callback receives that result.
                                if (launcher == null) {
                                    Intent(activity, GeneralInfoActivity::class.java).also { intent ->
                                        activity.startActivity(intent.also { i ->
                                            i.putExtra("ext_data", outBundle)
                                        })
                                    }
                                } else {
                                    launcher.launch(
                                        Intent(activity, GeneralInfoActivity::class.java).also { intent ->
                                            outBundle?.let { b ->
                                                intent.putExtra("ext_data", b)
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
            8 -> {
                (target as ServiceRequestFragment)
                    .also {
                        // The result is cast to a list of path strings; an empty list shows the
                        // minimum-upload warning instead of loading anything.
                        val imagePathList = result as List<String>
                        if (imagePathList.isNotEmpty()) {
                            val savedImageList: MutableList<String> = imagePathList.toMutableList()
                            val intent = Intent().apply {
                                // The copied paths go into a fresh Intent as an ArrayList extra,
                                // and that Intent is passed to loadImagesFromIntent together with
                                // the activity's content resolver.
                                putExtra("intent_path", ArrayList(savedImageList))
                            }
                            with(it) {
                                val isThereTooMuchImage =
                                    workflowViewModel.loadImagesFromIntent(intent, requireActivity().contentResolver)

                                // A true return is treated as too many images and only adds a
                                // short warning toast.
                                if (isThereTooMuchImage) {
                                    Toast.makeText(requireContext(), resources.getString(R.string.upload_warning_maximum), Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        } else {
                            Toast.makeText(
                                it.requireContext(), it.resources.getString(R.string.upload_warning_minimum), Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
            }
            9 -> {
                (target as SpaceRoomFragment)
                    .also { fragment ->
                        (result as ActivityResult).let {
                            // Follows the same pattern as the desk branch, except that the whole
                            // ext_data bundle is forwarded unchanged to EventDetailActivity,
                            // through roomDetailLauncher when one is set.
                            if (it.resultCode == Activity.RESULT_OK) {
                                it.data?.getBundleExtra("ext_data")?.let {
                                    // requireActivity throws if the fragment is no longer attached
                                    // to an activity.
                                    val currentActivity = fragment.requireActivity()
                                    (fragment.roomDetailLauncher).let { launcher ->
                                        if (launcher == null) {
                                            Intent(currentActivity, EventDetailActivity::class.java).also { intent ->
                                                currentActivity.startActivity(intent.also { i ->
                                                    i.putExtra("ext_data", it)
                                                })
                                            }
                                        } else {
                                            launcher.launch(Intent(currentActivity, EventDetailActivity::class.java).also { intent ->
                                                intent.putExtra("ext_data", it)
                                            })
                                        }
                                    }

                                }
                            }
                        }
                    }
            }
            10 -> {
                (target as MainLoginFragment)
                    .also {
                        // Reads the sign-in outcome from the result's Intent; a cancelled or
                        // failed sign-in surfaces as an ApiException when getResult is called
                        // below.
                        val task: Task<GoogleSignInAccount> =
                            GoogleSignIn.getSignedInAccountFromIntent((result as ActivityResult).data)
                        try {

                            // getResult rethrows a failed task as ApiException, so every sign-in
                            // failure lands in the catch block.
                            val account: GoogleSignInAccount = task.getResult(ApiException::class.java)

                            // Passes the server auth code to the view model's SSO login; a null
                            // code is sent as an empty string rather than stopping the login.
                            it.viewModel.loginBySSO(
                                SsoLoginRequest(
                                    "google",
                                    account.serverAuthCode ?: "",
                                    "https://dashboard.example/google-oauth/callback",
                                    false
                                )
                            )
                        } catch (e: ApiException) {
                            AppLogger.error(e.message, e)
                            var errorStringId: Int = 0

                            // Maps the status code to a message, so a user cancel gives
                            // sign_in_cancelled; any unlisted code falls back to the generic
                            // Google sign-in problem text.
                            when (e.statusCode) {
                                GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> {
                                    errorStringId = R.string.sign_in_cancelled
                                }
                                GoogleSignInStatusCodes.SIGN_IN_FAILED -> {
                                    errorStringId = R.string.sign_in_failed
                                }
                                else -> {
                                    errorStringId = R.string.problem_with_signin_with_google
                                }
                            }

                            // The numeric status code follows the text after a space, so a failed
                            // sign-in shows the sign_in_failed text followed by 12500.
                            Toast.makeText(
                                it.requireContext(), it.getString(errorStringId) + " " + e.statusCode, Toast.LENGTH_LONG
                            ).show()
                        }
                    }
            }
            else -> {
                (target as StoragePermissionDelegateImpl).onStoragePermissionResult(result as Boolean)
            }
        }
    }

    override fun onRefresh() {
        (target as NewsFeedFragment)
            .also {
                // Pull-to-refresh reloads the news feed, passing true straight to
                // fetchNewsFeedList.
                it.fetchNewsFeedList(true)
            }
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        (target as ScheduleFragment)
            .also {
                // Schedule data reloads only when the bundle sets shouldRefresh; requestKey is
                // ignored, so every key this listener is registered for behaves the same.
                if (bundle.getBoolean("shouldRefresh", false)) {
                    it.viewModel.loadScheduleData()
                }
            }
    }

    /**
     * Runs once the deferred analytics connector becomes available. It registers one listener,
     * then wires a new event buffer and subscriber into both that listener and the view model.
     */
    override fun onAnalyticsProvider(provider: Provider<AnalyticsConnector>) {
        (target as FcmViewModel)
            .also { fcmViewModel ->
                AnalyticsConnectorHandle.DEFAULT.debug("AnalyticsConnector now available.")
                val analyticsConnector = provider.get()

                // The wrapper is built before registration but is used only for the
                // ListenerSubscriber, and only when registration succeeds.
                val connectorWrapper = l4_2(analyticsConnector)
                val listener = AnalyticsConnectorListener()
                // Registration is tried under clx first; a null handle means it was refused, which
                // triggers the retry under crash below.
                var handle = analyticsConnector.registerListener("clx", listener)
                if (handle == null) {
                    // Fall back to registering under the older "crash" origin
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d(
                            "FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null
                        )
                    }
                    handle = analyticsConnector.registerListener("crash", listener)
                    if (handle != null) {
                        // Registration under the older origin still proceeds, but it logs an
                        // update warning.
                        Log.w(
                            "FirebaseCrashlytics",
                            "A new version of the Google Analytics for Firebase SDK is now available. "
                                    + "For improved performance and compatibility with Crashlytics, please update to the latest version.",
                            null
                        )
                    }
                }
                // Only a non-null handle from either origin installs the buffer; otherwise the
                // view model's eventBuffer and timeoutListener are left untouched.
                if (handle != null) {
                    AnalyticsConnectorHandle.DEFAULT.debug("Registered Firebase Analytics listener.")
                    val eventDeferredHandler: EventDeferredHandler = EventDeferredHandler(2)
                    val listenerSubscriber: ListenerSubscriber = ListenerSubscriber(connectorWrapper, TimeUnit.MILLISECONDS)
                    // Copying the existing subscribers and setting all four fields happen inside
                    // one block synchronized on the view model.
                    synchronized(fcmViewModel) {
                        for (subscriber in fcmViewModel.handleAnalyticsEvent) {
                            eventDeferredHandler.subscribe(subscriber)
                        }
                        listener.eventBuffer = eventDeferredHandler
                        listener.timeoutListener = listenerSubscriber
                        fcmViewModel.eventBuffer = eventDeferredHandler
                        fcmViewModel.timeoutListener = listenerSubscriber
                    }
                } else {
                    AnalyticsConnectorHandle.DEFAULT
                        .warn("Could not register Firebase Analytics listener; a listener is already registered.", null)
                }
            }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        (target as DeskViewActivity)
            .also {
                // Position 0 is titled as the floor-plan view; every other position, for example
                // 1, gets the list-view title.
                tab.setText(if (position == 0) it.getString(R.string.floor_plan_view) else it.getString(R.string.list_view))
            }
    }

    override fun onCanceled() {
        (target as SafetyNetRecaptcha)
            .also {
                // A cancel is reported as an empty token with true; nothing happens when no listener
                // is set.
                it.resultListener?.invoke("", true)
            }
    }

    override fun then(task: Task<Any?>): Any? {
        // Forwards the finished task's outcome into the completion source held as target; this
        // continuation itself always returns null.
        val completionSource = target as TaskCompletionSource<Any?>
        val executor: ExecutorService = h0_2.a
        if (task.isSuccessful) {
            completionSource.setResult(task.result)
        } else {
            // The failure is passed on only when the task carries an exception.
            task.exception?.let { completionSource.setException(it) }
        }
        return null
    }

    override fun then(result: Void?): Task<Boolean> {
        // The incoming Void result is ignored, and activation waits on both cached config tasks.
        // whenAllComplete finishes even when one of them fails, so ActivateContinuation, run on
        // the client's executor, receives both tasks to produce the returned Task<Boolean>.
        return (target as RemoteConfigClient)
            .let {
                val activatedTask: Task<RemoteConfigValue> = it.activatedCache.get()
                val fetchedTask: Task<RemoteConfigValue> = it.fetchedCache.get()
                Tasks.whenAllComplete(activatedTask, fetchedTask)
                    .continueWithTask(it.executor, ActivateContinuation(it, activatedTask, fetchedTask))
            }
    }
}
