/*
 * Routes callbacks from Android, Firebase, Google Play services tasks and Material tab setup to
 * screen objects through one class that implements six callback interfaces. Each instance holds
 * two constructor values: a target object and an integer kind, and shares no other state. The
 * callback method the framework invokes picks the cast applied to the target. Only onRefresh and
 * onActivityResult branch further on kind; the other four methods ignore it. A target whose type
 * differs from the one the chosen branch casts to throws ClassCastException when the callback
 * fires.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.installations.InstallationTokenResult
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.navigation.Router
import io.solrerio.conferencingbooking.legacy.ui.views.generalinfo.GeneralInfoActivity
import io.solrerio.conferencingbooking.legacy.ui.views.home.HomeFragment
import io.solrerio.conferencingbooking.legacy.ui.views.qrscan.QRScanFragment
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskGroupActivity
import io.solrerio.conferencingbooking.legacy.ui.views.search.SearchActivity
import io.solrerio.conferencingbooking.legacy.ui.views.servicerequest.ServiceRequestFragment
import io.solrerio.conferencingbooking.legacy.ui.views.space.SpaceRoomFragment
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleFragment
import io.solrerio.conferencingbooking.presentation.space.desk.SpaceDeskFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceFragment
import io.solrerio.conferencingbooking.utils.PermissionDialogs
import io.solrerio.core.delegation.NotificationPermissionHelper
import java.net.HttpURLConnection
import java.util.concurrent.ScheduledFuture

/**
 * Shared callback implementation; [kind] selects which screen's callback runs and
 * [target] is the object the callback acts on.
 */
class CallbackDispatcher(val target: Any, val kind: Int) : SynchronizationGuard.CriticalSection<Any?>, OnCompleteListener<Any?>, SuccessContinuation<Any?, Void?>, ActivityResultCallback<Any?>, SwipeRefreshLayout.OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Runs as a SynchronizationGuard critical section and returns whatever EventStore.cleanUp
     * returns; kind is not read.
     */
    override fun execute(): Any? {
        return (target as EventStore).cleanUp()
    }

    /**
     * Fires when the task completes, whether it succeeded or failed, and its outcome is not read;
     * cancel(false) stops the scheduled work without interrupting a run already in progress.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as ScheduledFuture<*>).cancel(false)
    }

    /**
     * Kind 11 reloads the schedule, kind 12 the desk space, and every other kind value is treated
     * as the room screen.
     */
    override fun onRefresh() {
        when (kind) {
            11 -> {
                val fragment = target as ScheduleFragment
                fragment.viewModel.loadScheduleData()
            }
            12 -> {
                val fragment = target as SpaceDeskFragment
                fragment.fetchInitialData()
            }
            else -> {
                // This is the presentation-layer SpaceRoomFragment, a different type from the
                // legacy SpaceRoomFragment cast in kind 10 of onActivityResult.
                val fragment = target as io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomFragment
                fragment.loadInitialData()
            }
        }
    }

    /**
     * Runs after the installation-token task succeeds and copies the token into a request header
     * on the connection held as target. It then returns an already-completed Task holding null so
     * the continuation chain can go on. A null result throws at the force-unwrap below.
     */
    override fun then(result: Any?): Task<Void?> {
        val task2 = target as HttpURLConnection
        val it = result as InstallationTokenResult?
        task2.setRequestProperty("X-Goog-Firebase-Installations-Auth", it!!.token)
        return Tasks.forResult(null)
    }

    /**
     * Each tab's label is tabTitles at the tab's position, so position 2 reads tabTitles[2]; the
     * array needs at least as many entries as there are tabs.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val fragment = target as SpaceFragment
        tab.setText((fragment.tabTitles as Array<String?>)[position])
    }

    /**
     * Kind 5 and the fallback branch expect a Boolean permission grant as the result, while every
     * other kind expects an ActivityResult.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            6 -> {
                val fragment = target as QRScanFragment
                val it = result as ActivityResult
                val extra: Intent? = it.data
                // When the result is cancelled, is_success true in ext_data notifies the home
                // listener, while false or a missing key restarts the QR decoder. A cancelled
                // result without an ext_data bundle does nothing.
                if (it.resultCode == Activity.RESULT_CANCELED && extra != null) {
                    val extraData: Bundle? = extra.getBundleExtra("ext_data")
                    if (extraData != null) {
                        val isSuccess: Boolean = extraData.getBoolean("is_success", false)
                        if (isSuccess) {
                            fragment.homeListener?.onDataLoaded()
                        } else {
                            fragment.startQrDecoder()
                        }
                    }
                }
                // An OK result opens MainActivity with a bundle naming the reservation route and
                // the id. A missing ext_id is passed on as 0.
                if (it.resultCode == Activity.RESULT_OK && extra != null) {
                    val extraData: Bundle? = extra.getBundleExtra("ext_data")
                    if (extraData != null) {
                        val id: Long = extraData.getLong("ext_id", 0L)
                        val data: Bundle = bundleOf("ext_action" to Router.Path.RESERVATION.value, "ext_id" to id)
                        val context: Context = fragment.requireActivity()
                        val intent = Intent(context, MainActivity::class.java)
                        intent.putExtra("ext_data", data)
                        context.startActivity(intent)
                    }
                }
            }
            7 -> {
                val activity = target as DeskGroupActivity
                val it = result as ActivityResult
                // Only a cancelled result carrying is_success true closes this activity; OK
                // results and any other case are ignored.
                if (it.resultCode == Activity.RESULT_CANCELED) {
                    val data: Intent? = it.data
                    if (data != null) {
                        val extraData: Bundle? = data.getBundleExtra("ext_data")
                        if (extraData != null) {
                            val isSuccess: Boolean = extraData.getBoolean("is_success", false)
                            if (isSuccess) {
                                activity.finish()
                            }
                        }
                    }
                }
            }
            9 -> {
                val fragment = target as ServiceRequestFragment
                val it = result as ActivityResult
                // An OK result with data returns before the minimum warning. loadImagesFromIntent
                // returning true shows the maximum-count warning first.
                if (it.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = it.data
                    if (data != null) {
                        if (fragment.workflowViewModel.loadImagesFromIntent(data, fragment.requireActivity().contentResolver)) {
                            Toast.makeText(fragment.requireContext(), fragment.resources.getString(R.string.upload_warning_maximum), Toast.LENGTH_SHORT).show()
                            return
                        }
                        return
                    }
                }
                // Reached only when the result is not OK or carries no data, for example when the
                // picker is dismissed.
                Toast.makeText(fragment.requireContext(), fragment.resources.getString(R.string.upload_warning_minimum), Toast.LENGTH_SHORT).show()
            }
            10 -> {
                val fragment = target as SpaceRoomFragment
                val it = result as ActivityResult
                // Any result other than OK is ignored, and an OK result without data still opens
                // GeneralInfoActivity, only with no ext_data bundle.
                if (it.resultCode != Activity.RESULT_OK) return
                val data: Intent? = it.data
                val extraData: Bundle? = data?.getBundleExtra("ext_data")
                val appCtx: Context = fragment.requireActivity()
                val launcher: ActivityResultLauncher<Intent>? = fragment.roomBookingLauncher
                // Without a registered launcher, GeneralInfoActivity is started directly and its
                // result cannot come back here. In that branch the extra is put even when it is
                // null, whereas the launcher branch adds it only when present.
                if (launcher == null) {
                    val intent = Intent(appCtx, GeneralInfoActivity::class.java)
                    intent.putExtra("ext_data", extraData)
                    appCtx.startActivity(intent)
                } else {
                    val intent = Intent(appCtx, GeneralInfoActivity::class.java)
                    if (extraData != null) {
                        intent.putExtra("ext_data", extraData)
                    }
                    launcher.launch(intent)
                }
            }
            8 -> {
                val activity = target as SearchActivity
                val it = result as ActivityResult
                // Forwards the returned data as this activity's own OK result and closes it; a
                // cancelled result, or an OK one without data, leaves the search screen open.
                if (it.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = it.data
                    if (data != null) {
                        activity.setResult(Activity.RESULT_OK, data)
                        activity.finish()
                    }
                }
            }
            15 -> {
                // The first argument is true when the result is not OK, and then no bundle is
                // passed. On OK it is false with the ext_data bundle, which may itself be null.
                val callback = target as Function2<Boolean, Bundle?, Unit>
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data = activityResult.data?.getBundleExtra("ext_data")
                    callback(false, data)
                } else {
                    callback(true, null)
                }
            }
            5 -> {
                val fragment = target as HomeFragment
                val it = result as Boolean
                // A denied notification permission shows the permission-denied dialog, and a
                // granted one needs no action.
                if ((!it)) {
                    val context = fragment.requireActivity()
                    PermissionDialogs.showPermissionDeniedDialog(context, android.Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            else -> {
                (target as NotificationPermissionHelper).onNotificationPermissionResult(result as Boolean)
            }
        }
    }
}
