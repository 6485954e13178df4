package app.legacy.callbacks

import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.o_2
import androidx.fragment.app.Fragment
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.internal.common.h0_2
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.navigation.Router
import io.solrerio.conferencingbooking.legacy.ui.views.forcesetlocation.ForceSetLocationActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskBookingActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskBookingViewFragment
import io.solrerio.conferencingbooking.legacy.ui.views.space.SpaceRoomFragment
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditDeskReservationProfileFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.desk.ReservationDeskFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.ReservationRoomFragment
import io.solrerio.conferencingbooking.utils.Const.ScanType
import io.solrerio.core.delegation.StoragePermissionDelegateImpl
import io.solrerio.core.extensions.AppLogger
import app.navigation.DeskBookingLauncher
import eventstore.EventBatch
import eventstore.EventStore
import synchronization.DatabaseHelper

/** Shared activity-result, tab, database and task callback whose behaviour is chosen by [kind]. */
class ActivityResultHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : DatabaseHelper.RowMapper<Any>, EventStore.ResultMapper, Continuation<Any, Any>,
    ActivityResultCallback<Any>, TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Result code -1 is Activity.RESULT_OK.
     */
    override fun onActivityResult(input: Any?) {
        var data2: String
        val delegate = target
        when (kind) {
            3 -> {
                val activity = delegate as ForceSetLocationActivity
                val eventPayload = input as ActivityResult
                // The activity only moves on to MainActivity when the result is OK and the user
                // has a preferred floor. Otherwise it stays open.
                if (eventPayload.resultCode == -1 && activity.getSessionStore().getUser()
                        ?.preferredFloor != null
                ) {
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtra("ext_data", null as Bundle?)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }

            4 -> {
                val navigationHandler = delegate as DeskBookingActivity
                val activityResult = input as ActivityResult
                val resultCode = activityResult.resultCode
                val resultIntent = activityResult.data
                if (resultCode != -1) {
                    AppLogger.debug("cancelled")

                    if (resultIntent != null) {
                        val extra = resultIntent.getBundleExtra("ext_data")
                        if (extra != null) {
                            // A missing origin defaults to "", which matches neither branch, so
                            // nothing happens.
                            val origin = extra.getString("ext_origin", "")
                            AppLogger.debug("origin: " + origin)
                            if (origin == Router.Path.DESK_BOOKING_PROFILE
                                    .value
                            ) {
                                // The origin is reset to NONE before reopening, so the reopened
                                // screen does not carry the profile origin.
                                extra.putString(
                                    "ext_origin",
                                    Router.Path.NONE
                                        .value
                                )
                                DeskBookingLauncher.showDeskBooking(
                                    navigationHandler.getSupportFragmentManager(),
                                    extra,
                                    4
                                )
                            } else if (origin == Router.Path.HOME
                                    .value
                            ) {
                                navigationHandler.finish()
                            }
                        }
                    }
                } else if (resultIntent != null) {
                    val extra = resultIntent.getBundleExtra("ext_data")
                    if (extra != null) {
                        // An OK result reopens desk booking as a repeat booking, with an empty
                        // date list and the custom origin.
                        extra.putBoolean("ext_book_again", true)
                        extra.putLongArray("ext_dates", LongArray(0))
                        extra.putString(
                            "ext_origin",
                            Router.Path.DESK_BOOKING_CUSTOM
                                .value
                        )
                        DeskBookingLauncher.showDeskBooking(
                            navigationHandler.getSupportFragmentManager(),
                            extra,
                            4
                        )
                    }
                } else {
                    // An OK result without data closes the activity.
                    navigationHandler.finish()
                }
            }

            6 -> {
                val fragment = delegate as SpaceRoomFragment
                val result = input as ActivityResult
                if (result.resultCode == -1) {
                    val intent = result.data
                    // A missing action becomes "", which fails the QR_SCAN check.
                    data2 = if (intent?.action != null) intent.action!! else ""
                    if (data2.isNotEmpty() && data2 == Router.Path.QR_SCAN
                            .value && intent != null
                    ) {
                        val bundle = intent.getBundleExtra("ext_data")
                        if (bundle != null) {
                            val reservationId = bundle.getLong("ext_id", 0)
                            var scanType: ScanType?
                            if (Build.VERSION.SDK_INT >= 33) {
                                scanType = o_2.c(
                                    bundle
                                ) as ScanType?
                            } else {
                                scanType = bundle.getSerializable("ext_scan_type") as ScanType?
                            }
                            // The call needs a positive id and a scan type. onScan always receives
                            // ROOM_CHECK_IN; the scan type read from the bundle only decides
                            // whether the call is made.
                            if (reservationId > 0 && scanType != null) {
                                val callbacks = fragment.homeCallbacks
                                callbacks?.onScan(ScanType.ROOM_CHECK_IN)
                            }
                        }
                    }
                }
            }

            else -> {
                // For any other kind, the input is the Boolean permission result.
                StoragePermissionDelegateImpl.onPermissionResult(
                    delegate as StoragePermissionDelegateImpl,
                    input as Boolean
                )
            }
        }
    }

    override fun apply(input: Any): Any? {
        val manager = target as EventStore
        val cursor = input as Cursor
        // Column 0 is the event id and column 1 the name. Every row is recorded as dropped with
        // MESSAGE_TOO_OLD.
        while (cursor.moveToNext()) {
            val eventId = cursor.getInt(0)
            val eventName = cursor.getString(1)
            manager.recordDroppedEvent(
                eventId.toLong(),
                LogEventDropped.Reason.MESSAGE_TOO_OLD,
                eventName
            )
        }
        return null
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val delegate = target
        when (kind) {
            5 -> {
                val fragment: Fragment = delegate as DeskBookingViewFragment
                // Position 0 is the floor plan tab. Every other position is the list tab.
                tab.text = if (position == 0) fragment.getString(R.string.floor_plan_view) else fragment.getString(
                    R.string.list_view
                )
            }

            7 -> {
                val navigationHandler = delegate as EditDeskReservationProfileFragment
                // The position must lie within tabTitles, or the lookup throws.
                tab.text = navigationHandler.tabTitles[position]
            }

            8 -> {
                val fragment = delegate as ReservationDeskFragment
                tab.text = fragment.titles.value[position]
            }

            else -> {
                val fragment = delegate as ReservationRoomFragment
                tab.text = fragment.titles.value[position]
            }
        }
    }

    override fun execute(): Any? {
        return (target as EventBatch).load()
    }

    override fun then(task: Task<Any>): Any? {
        val completionSource = target as TaskCompletionSource<Any?>
        val instance = h0_2.a
        // trySet leaves an already completed source untouched instead of throwing. A failed task
        // with no exception leaves the source incomplete.
        if (task.isSuccessful()) {
            completionSource.trySetResult(task.getResult())
        } else if (task.getException() != null) {
            completionSource.trySetException(task.getException()!!)
        }
        return null
    }
}
