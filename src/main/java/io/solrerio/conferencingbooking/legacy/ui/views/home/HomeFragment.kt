/*
 * Runs the home screen that lists the user's reservations, keeps that list fresh and turns
 * reservation actions into on-screen feedback. onCreate prepares a six-hourly location request and
 * may open a reservation's detail screen straight from the fragment arguments, and onCreateView
 * binds the layout by hand. onViewReady wires observers for the shared view models. onResume and
 * onPause switch the FCM broadcast receiver, location updates and pull-to-refresh on and off as a
 * pair. Desk actions report their result on a full info screen, while room actions report through
 * a dialog or a toast.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.material.textview.MaterialTextView

import databinding.FragmentHomeBinding

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.navigation.Router
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FcmDataViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.HomeViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventDetailActivity
import io.solrerio.conferencingbooking.legacy.ui.views.generalinfo.GeneralInfoActivity
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.HomeReservationAdapter
import io.solrerio.conferencingbooking.legacy.ui.views.home.navigation.FcmDataReceiver
import io.solrerio.conferencingbooking.legacy.ui.views.home.navigation.ReservationNav
import io.solrerio.conferencingbooking.legacy.ui.views.updatepreferedloc.UpdatePreferredLocActivity
import io.solrerio.conferencingbooking.utils.PermissionDialogs
import io.solrerio.conferencingbooking.utils.EventObserver
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.conferencingbooking.utils.extension.orTrue
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.conferencingbooking.utils.showToastError
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.core.extensions.observeFlow

import kotlinx.coroutines.launch

class HomeFragment : BaseFragment() {
    /**
     * Scoped to this fragment alone, while the three view models below are scoped to the activity
     * and shared with it and its other fragments.
     */
    private val reservationViewModel: ReservationViewModel by viewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()
    private val fcmDataViewModel: FcmDataViewModel by activityViewModels()
    private val buildingViewModel: BuildingViewModel by activityViewModels()

    private val fcmReceiver = FcmDataReceiver()
    /**
     * Built on first use, so the adapter and its ReservationNav, which receives this fragment,
     * exist only once the view setup or the list observer touches it.
     */
    private val reservationAdapter by lazy { HomeReservationAdapter(ReservationNav(this)) }
    /**
     * Filled from the fragment arguments in onCreate; the empty string and 0 mean that no
     * reservation should be opened on start.
     */
    private var action: String = ""
    private var reservationId: Long = 0L
    private lateinit var vBinding: FragmentHomeBinding
    private lateinit var homeEvent: HomeCallbacks

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires; its
     * result is ignored, so screens launched through it report nothing back here.
     */
    private val activityLauncher = registerForActivityResult(StartActivityForResult()) { }

    private lateinit var locationRequest: LocationRequest
    private lateinit var locationClient: FusedLocationProviderClient

    /**
     * Asks for the preferred building again only on the first fix or after the user has moved past
     * the threshold. With a threshold of 2, the limit is 2000 metres: a fix 2500 m from the stored
     * location replaces it and triggers a request, while a fix 1500 m away does nothing.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(location: LocationResult) {
            // distanceTo returns metres, and the check below multiplies this value by 1000 before
            // comparing.
            val thresholdGeolocation = sessions.thresholdGeolocation

            if (sessions.preferredBuildingLocation != null) {
                val preferredBuildingLocation = sessions.preferredBuildingLocation
                if (
                    preferredBuildingLocation != null &&
                    preferredBuildingLocation.distanceTo(location.lastLocation!!) > thresholdGeolocation * 1000
                ) {
                    // The new fix is stored before the request, so later fixes are measured from
                    // here rather than from the older point.
                    sessions.preferredBuildingLocation = location.lastLocation
                    buildingViewModel.getPreferredBuilding(
                        thresholdGeolocation,
                        location.lastLocation?.latitude.orZero(),
                        location.lastLocation?.longitude.orZero(),
                    )
                }
            } else {
                // No location has been stored yet, so the first fix always stores itself and
                // triggers a request.
                sessions.preferredBuildingLocation = location.lastLocation
                buildingViewModel.getPreferredBuilding(
                    thresholdGeolocation,
                    location.lastLocation?.latitude.orZero(),
                    location.lastLocation?.longitude.orZero(),
                )
            }
        }
    }

    init {
        registerForActivityResult(RequestMultiplePermissions()) { }
    }

    /**
     * Handed to toolbarHost in onResume to request the notification permission on Android 13 and
     * above.
     */
    private val permissionLauncher = registerForActivityResult(RequestPermission()) { }

    /**
     * homeEvent is only set when the host activity implements HomeCallbacks; onViewReady reads it,
     * so any other host fails there with an uninitialized lateinit property.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeCallbacks) {
            homeEvent = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The interval is 6 × 60 × 60 × 1000 = 21,600,000 ms, or six hours. Not waiting for an
        // accurate fix lets the first update arrive sooner.
        locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 6 * 60 * 60 * 1000L)
            .setWaitForAccurateLocation(false)
            .build()
        locationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        // When the arguments name the reservation route and a positive id, the whole argument
        // bundle is forwarded to the detail screen. The two keys are then removed so a later
        // onCreate with the same arguments, after recreation, does not open the detail screen
        // again.
        arguments?.apply {
            action = getString("ext_action", "")
            reservationId = getLong("ext_id", 0L)

            if (action == Router.Path.RESERVATION.value && reservationId > 0L) {
                val context = requireActivity()
                val intent = Intent(context, EventDetailActivity::class.java)
                intent.putExtra("ext_data", this)
                activityLauncher.launch(intent)
                remove("ext_action")
                remove("ext_id")
            }
        }
    }

    /**
     * Inflates without attaching to the container and then builds FragmentHomeBinding by hand.
     * Each required child is looked up in turn, and the view is returned only when all five are
     * found. The cast to ConstraintLayout assumes the root of the layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Tracks the id of the first required child that could not be found
        var missingId = R.id.iv_empty_data
        val ivEmptyData = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_empty_data)
        if (ivEmptyData != null) {
            missingId = R.id.rv_home_reservation
            val rvHomeReservation = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_home_reservation)
            if (rvHomeReservation != null) {
                missingId = R.id.swipeRefresh
                val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefresh)
                if (swipeRefresh != null) {
                    missingId = R.id.tv_empty_data
                    val tvEmptyData = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_empty_data)
                    if (tvEmptyData != null) {
                        missingId = R.id.v_empty_state
                        val vEmptyState = ViewBindings.findChildViewById<Group>(view, R.id.v_empty_state)
                        if (vEmptyState != null) {
                            val root = view as ConstraintLayout
                            vBinding = FragmentHomeBinding(
                                root,
                                ivEmptyData,
                                rvHomeReservation,
                                swipeRefresh,
                                tvEmptyData,
                                vEmptyState
                            )
                            return root
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its readable resource name, so the exception names the
        // missing view instead of a bare number.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Must run after onAttach has set homeEvent, because the menu setup and the list observer both
     * call into it.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        // setup menu
        val bundle = bundleOf("ext_origin" to "HomeFragment")

        // The menu provider is told which screen it comes from and gets the host's launcher under
        // the "launch_notification" key.
        registerMenuProvider(
            bundle,
            null,
            mapOf("launch_notification" to homeEvent.getActivityLauncher())
        )

        // A null emission is ignored. Every non-null list, empty ones included, replaces the
        // adapter data, switches between the list and the empty-state group, and then notifies the
        // host through onRefresh.
        observeFlow(homeViewModel.allReservations) {
            it?.run {
                reservationAdapter.reservations = this
                if (isNotEmpty()) {
                    vBinding.rvHomeReservation.show()
                    vBinding.vEmptyState.hide()
                } else {
                    vBinding.rvHomeReservation.hide()
                    vBinding.vEmptyState.show()
                }

                homeEvent.onRefresh()
            }
        }

        // Both null and false hide the toolbar spinner; only an explicit true shows it.
        observeFlow(homeViewModel.loading) {
            if (it == true) {
                toolbarHost?.showLoading()
            } else {
                toolbarHost?.hideLoading()
            }
        }

        // A prompt appears only when a building is detected (null counts as detected) and
        // sameLocation is explicitly false; a null sameLocation counts as the same place. For
        // example, detected = null with sameLocation = false prompts, but sameLocation = null does
        // not.
        buildingViewModel.preferredBuilding.observe(
            viewLifecycleOwner,
            EventObserver { building ->
                if (building != null && building.currentBuildingDetected.orTrue() && !building.sameLocation.orTrue()) {
                    // Declining the dialog clears this session flag, so later detections stop
                    // prompting, while confirming leaves it set.
                    if (sessions.shouldCheckForAutoLocation) {
                        val dialog = ConfirmationDialog.ConfirmationDialogFactory.createWithDefaults(
                            getString(R.string.update_location, building.currentBuildingName)
                        ).apply {
                            showConfirmButton = true
                            showCancelButton = true
                            showMessage = true
                            isDismissible = false
                            callback = { isConfirm ->
                                if (isConfirm) {
                                    // A missing building id is sent to the update screen as 0.
                                    val bundle = bundleOf("building_id" to building.currentBuildingId.orZero())
                                    val context = this@HomeFragment.requireActivity()
                                    val intent = Intent(context, UpdatePreferredLocActivity::class.java)
                                    intent.putExtra("ext_data", bundle)
                                    activityLauncher.launch(intent)
                                } else {
                                    this@HomeFragment.sessions.shouldCheckForAutoLocation = false
                                }
                            }
                        }
                        dialog.showIfNotAdded(requireActivity().supportFragmentManager, dialog.tag)
                    }
                }
            }
        )

        setupView()
        // Pull-to-refresh runs the same reload that onResume performs.
        vBinding.swipeRefresh.setOnRefreshListener(this::reloadHome)
    }

    /**
     * Reloads every time the screen comes back, for instance after returning from a detail or info
     * screen. Every registration made here is undone in onPause.
     */
    override fun onResume() {
        super.onResume()
        reloadHome()

        vBinding.swipeRefresh.isEnabled = true
        // Not exported, so only broadcasts from inside the app with this action reach the
        // receiver.
        ContextCompat.registerReceiver(
            requireActivity(),
            fcmReceiver,
            IntentFilter("fcm_solrerio_action"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // Location updates are requested here and removed in onPause.
        val ctx = requireContext()
        // Either fine or coarse permission is enough. Without both, no updates are requested and
        // the preferred-building prompt never appears.
        if (
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            // Delivered on the main looper, so the callback runs on the UI thread and can reach
            // the view model and the session directly.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        }

        // POST_NOTIFICATIONS exists as a runtime permission only from API 33 (TIRAMISU). A denial
        // shows the explanatory dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            toolbarHost?.requestPermission(permissionLauncher) { granted ->
                if (!granted) {
                    PermissionDialogs.showPermissionDeniedDialog(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                }
            }
        }
    }

    override fun onPause() {
        hideProgress()
        // Disabled so that no pull-to-refresh can start while the screen is not in the foreground.
        vBinding.swipeRefresh.isEnabled = false
        locationClient.removeLocationUpdates(locationCallback)

        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        requireActivity().unregisterReceiver(fcmReceiver)
        super.onPause()
    }

    override fun setNotificationBadgeVisible(isVisible: Boolean) {
        toolbarHost?.getBadge()?.let { updateToolbarBadge(it, isVisible) }
    }

    override fun setNewsFeedBadgeVisible(isVisible: Boolean) {
        toolbarHost?.getInboxBadge()?.let { updateToolbarBadge(it, isVisible) }
    }

    /**
     * The argument is ignored, so this screen always reports HOME_PAGE.
     */
    override fun trackScreen(eventName: AnalyticScreenName?) {
        super.trackScreen(AnalyticScreenName.HOME_PAGE)
    }

    /**
     * Used for desk actions. Empty and Loading show the toolbar spinner. Success and Failure both
     * open the full-screen info page, and a failure with no message shows "Failed". The list
     * itself is not reloaded here.
     */
    private fun handleEventResponse(
        res: Resource<*>,
        successMessage: String
    ) {
        when (res) {
            is Resource.Empty, is Resource.Loading -> {
                toolbarHost?.showLoading()
            }

            is Resource.Success -> {
                hideProgress()
                showInfoScreen(successMessage, true)
            }

            is Resource.Failure -> {
                hideProgress()
                val error = res.error?.message ?: "Failed"
                showInfoScreen(error, false)
            }
        }
    }

    /**
     * Used for room actions. Success shows a dismissible dialog with a check icon, and only
     * tapping confirm reloads the list. A failure with a null error hides the progress but shows
     * nothing else.
     */
    private fun processReservationRoomResponse(
        res: Resource<*>,
        successMessage: String
    ) {
        when (res) {
            is Resource.Empty, is Resource.Loading -> {
                toolbarHost?.showLoading()
            }

            is Resource.Success -> {
                hideProgress()
                val dialog = ConfirmationDialog.ConfirmationDialogFactory.createWithDefaults(
                    alert = successMessage,
                    icon = R.drawable.ic_check_circle
                ).apply {
                    showConfirmButton = true
                    showCancelButton = false
                    showMessage = true
                    isDismissible = true
                    callback = { isConfirm ->
                        if (isConfirm) {
                            reloadHome()
                        }
                    }
                }
                dialog.showIfNotAdded(requireActivity().supportFragmentManager, dialog.tag)
            }

            is Resource.Failure -> {
                hideProgress()
                res.error?.let { error ->
                    showToastError(requireActivity(), error.message)
                }
            }
        }
    }

    /**
     * Started with plain startActivity, so no result comes back. The timer flag is always on, and
     * the failure icon is always the no-desk drawable.
     */
    private fun showInfoScreen(msg: String, isSuccess: Boolean) {
        val context = requireActivity()
        val bundle = bundleOf(
            "is_success" to isSuccess,
            "message" to msg,
            "is_timer_enabled" to true,
            "failed_icon_id" to R.drawable.ic_no_desk
        )
        val intent = Intent(context, GeneralInfoActivity::class.java)
        intent.putExtra("ext_data", bundle)
        context.startActivity(intent)
    }

    /** The reservation list scrolls vertically; pull to refresh reloads it. */
    private fun setupView() {
        // Called once per view from onViewReady, before the swipe listener is attached.
        vBinding.rvHomeReservation.layoutManager = LinearLayoutManager(requireContext())
        vBinding.rvHomeReservation.adapter = reservationAdapter
    }

    private fun hideProgress() {
        toolbarHost?.hideLoading()
        // Also stops the swipe spinner, so a pull-to-refresh that is still showing ends together
        // with the toolbar spinner.
        vBinding.swipeRefresh.isRefreshing = false
    }

    /**
     * Fires all three requests without waiting for any of them. The swipe spinner is cleared at
     * once, so ongoing progress is shown only by the toolbar through the loading flow.
     */
    private fun reloadHome() {
        homeViewModel.getAllReservation()
        homeViewModel.getDeskReservation()
        homeViewModel.getRoomReservation()

        vBinding.swipeRefresh.isRefreshing = false
    }

    /**
     * Runs in the fragment's lifecycleScope rather than the view's, so collection goes on until
     * the flow completes or the fragment is destroyed. Each emitted Resource goes to
     * handleEventResponse.
     */
    fun onCheckOutEventDesk(reservationGuestId: Long) {
        lifecycleScope.launch {
            reservationViewModel.useCases.checkOutReservationDesk(reservationGuestId).collect {
                handleEventResponse(
                    it,
                    getString(R.string.success_checked_out)
                )
            }
        }
    }

    /**
     * Runs like the check-out above, with its own success text, so a cancellation also ends on the
     * info screen.
     */
    fun onCancelEventDesk(reservationGuestId: Long) {
        lifecycleScope.launch {
            reservationViewModel.useCases.cancelReservationDesk(reservationGuestId).collect {
                handleEventResponse(it, getString(R.string.success_delete_event_2))
            }
        }
    }

    /**
     * The success text comes from the caller, so it can describe the chosen duration.
     */
    fun onExtendEventDesk(reservationGuestId: Long, duration: Long, successMessage: String) {
        lifecycleScope.launch {
            reservationViewModel.useCases.extendReservationDesk.extendReservationDesk(reservationGuestId, duration).collect {
                handleEventResponse(it, successMessage)
            }
        }
    }

    /**
     * Room actions go through processReservationRoomResponse, so success ends in a dialog rather
     * than on the info screen.
     */
    fun onDeleteEventRoom(reservationId: Long) {
        lifecycleScope.launch {
            reservationViewModel.useCases.deleteReservationRoom(reservationId).collect {
                processReservationRoomResponse(it, getString(R.string.success_delete_event))
            }
        }
    }

    /**
     * Ending a room reservation follows the same dialog-or-toast path as deletion, with its own
     * success text.
     */
    fun onStopEventRoom(reservationId: Long) {
        lifecycleScope.launch {
            reservationViewModel.useCases.endReservationRoom.endReservationRoom(reservationId).collect {
                processReservationRoomResponse(it, getString(R.string.success_ended_event))
            }
        }
    }

    /**
     * As with the desk extension, the caller supplies the success text.
     */
    fun onExtendEventRoom(reservationId: Long, duration: Long, successMessage: String) {
        lifecycleScope.launch {
            reservationViewModel.useCases.extendReservationRoom(reservationId, duration).collect {
                processReservationRoomResponse(it, successMessage)
            }
        }
    }
}
