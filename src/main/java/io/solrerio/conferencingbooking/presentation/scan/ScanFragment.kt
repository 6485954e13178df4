/*
 * Runs a camera QR scanner and turns each scanned code into one of four actions: a room or desk
 * check-in, a wayfinder check-in, an alert, or a lookup of the room or desk the code identifies. A
 * result reaches scanCallback and then handleScanCallback, which calls a ScanViewModel method. The
 * fragment observes the view model's state streams and, on each state, shows or dismisses one
 * shared loading dialog, then navigates, shows a success dialog or shows an alert. The decoder
 * reads one code per arming, so every alert re-arms it through startQrDecoder when dismissed.
 * setupView must run before onResume, onPause or startQrDecoder, because they all use the lateinit
 * captureManager it creates.
 */
package io.solrerio.conferencingbooking.presentation.scan

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.ViewfinderView
import dagger.hilt.android.AndroidEntryPoint
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.App
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentScanBinding
import io.solrerio.conferencingbooking.legacy.domain.model.Digitisation
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.views.qrscan.QrCaptureManager
import io.solrerio.conferencingbooking.presentation.NavigationViewModel
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskState
import io.solrerio.conferencingbooking.presentation.uimodel.state.QRDecodeState
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomInfoState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.conferencingbooking.utils.extension.launchWhenStarted
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.delegation.CameraPermissionDelegate
import io.solrerio.core.delegation.CameraPermissionDelegate2 as CameraPermissionDelegateImpl
import io.solrerio.core.extensions.AppUtils as CommonUtils
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.setFlagToRefreshSchedule
import io.solrerio.core.extensions.showSolrerioAlertDialog
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.enumType.OriginEnum
import io.solrerio.domain.enumType.ReservationSource
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.RoomInfo
import java.lang.ref.WeakReference
import javax.inject.Inject
import app.param.CheckInQrParam
import app.param.WayFinderParam
import booking2.QrDecode

/**
 * Camera permission handling comes from the delegated CameraPermissionDelegateImpl, and torch
 * state changes arrive through the TorchListener callbacks onTorchOn and onTorchOff.
 */
@AndroidEntryPoint
class ScanFragment : Hilt_ScanFragment(R.layout.fragment_scan), DecoratedBarcodeView.TorchListener, CameraPermissionDelegate by CameraPermissionDelegateImpl() {

    /**
     * Lazy because requireContext only works once the fragment is attached. All observers share
     * this single dialog, so the most recent state that shows or dismisses it decides whether it
     * is visible.
     */
    private val loadingDialog by lazy { CancelableDialog(requireContext()) }

    /**
     * Used only by handleDeskDetail, to check whether the desk reservation window's latest
     * bookable date has already passed.
     */
    @Inject
    lateinit var dateFormatter: DateTimeHelper

    private val binding by viewBinding(FragmentScanBinding::bind)
    private val viewModel by viewModels<ScanViewModel>()
    /**
     * Activity-scoped, so scanArgs and origin written by other screens are visible here, and
     * values set here outlive this fragment.
     */
    private val navigationViewModel by activityViewModels<NavigationViewModel>()

    /**
     * These four are assigned in setupView. Any lifecycle method that touches them before
     * onViewCreated would throw UninitializedPropertyAccessException.
     */
    private lateinit var captureManager: QrCaptureManager
    private lateinit var scanOptions: Intent
    private lateinit var scannerView: DecoratedBarcodeView
    private lateinit var viewFinder: ViewfinderView

    /**
     * Set only by the torch listener callbacks, not by switchFlashLight, so the flag and the icon
     * follow what the scanner reports.
     */
    private var isTorchOn: Boolean = false
    private var isVibrateAllowed: Boolean = false

    /**
     * QrCaptureManager holds this lambda only through a WeakReference, so this field is the strong
     * reference that keeps it alive for the fragment's lifetime. launchWhenStarted holds the
     * handling until the fragment is at least started. A non-empty error wins over an intent. If
     * both are absent, nothing runs and the decoder stays unarmed.
     */
    private val scanCallback: (Intent?, String?) -> Unit = { intent, error ->
        launchWhenStarted {
            when {
                !error.isNullOrEmpty() -> showSolrerioAlertDialog(error) {
                    startQrDecoder()
                }
                intent != null -> {
                    handleScanCallback(intent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers the fragment with the permission delegate in onCreate, ahead of the
        // requestCameraPermission call that onResume makes.
        initializeCameraPermission(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the observers are attached, so scanQRArgs and the capture manager exist
        // before any emitted state or scan result is handled.
        setupView(savedInstanceState)

        // Room check in result
        observeRoomCheckIn()

        // Desk check in result
        observeDeskCheckIn()

        // Decode QR result
        observeQRDecodeResult()

        // Room detail result
        observeRoomDetail()

        // Desk detail result
        observeDeskDetail()

        // Room booking wayfinder
        observeWayFinderRoomBooking()

        // Desk booking checked in by wayfinder
        observeWayFinderDeskBooking()
    }

    private fun observeWayFinderDeskBooking() {
        observeData(viewModel.wayFinderDesk) {
            when (it) {
                is DeskReservationState.OnSuccess -> {
                    loadingDialog.dismiss()
                    // Takes the desk name from the first returned reservation. With an empty list
                    // or a null desk, the message is formatted with an empty name.
                    val deskName = it.data.firstOrNull()?.desk?.name ?: ""
                    showSuccessConfirmationDialog(getString(R.string.success_checked_in_desk_booking, deskName))
                }
                is DeskReservationState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
                is DeskReservationState.OnLoading -> {
                    loadingDialog.show()
                }
                is DeskReservationState.OnError -> {
                    loadingDialog.dismiss()
                    // Each error branch in the observers re-arms the scanner when the alert
                    // closes, so the user can retry with another code.
                    showSolrerioAlertDialog(it.error) {
                        startQrDecoder()
                    }
                }
            }
        }
    }

    private fun observeWayFinderRoomBooking() {
        observeData(viewModel.wayFinderRoom) {
            when (it) {
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                    showSuccessConfirmationDialog(getString(R.string.success_checked_in_room_booking))
                }
                is UIState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
                is UIState.OnLoading -> {
                    loadingDialog.show()
                }
                is UIState.OnError -> {
                    loadingDialog.dismiss()
                    showSolrerioAlertDialog(it.error) {
                        startQrDecoder()
                    }
                }
            }
        }
    }

    /**
     * Receives the result of fetchDeskDetailById, which handleDecodeQR starts. On success it hands
     * the desk to handleDeskDetail, which decides between an alert and navigation.
     */
    private fun observeDeskDetail() {
        observeData(viewModel.desk) {
            when (it) {
                is DeskState.OnError -> {
                    loadingDialog.dismiss()
                    showSolrerioAlertDialog(it.error) {
                        startQrDecoder()
                    }
                }
                is DeskState.OnSuccess -> {
                    loadingDialog.dismiss()
                    handleDeskDetail(it.data)
                }
                is DeskState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
                is DeskState.OnLoading -> {
                    loadingDialog.show()
                }
            }
        }
    }

    /**
     * OnLoading does nothing here. The loading dialog shown during QR decoding stays up until this
     * observer's success, error or empty branch dismisses it.
     */
    private fun observeRoomDetail() {
        observeData(viewModel.roomInfo) {
            when (it) {
                is RoomInfoState.OnError -> {
                    loadingDialog.dismiss()
                    showSolrerioAlertDialog(it.error) {
                        startQrDecoder()
                    }
                }
                is RoomInfoState.OnSuccess -> {
                    loadingDialog.dismiss()
                    val roomInfo = it.data
                    roomInfo.apply {
                        // A restricted room never navigates. It shows an alert and re-arms the
                        // scanner. Otherwise the room opens its detail screen tagged with
                        // ReservationSource.QR.
                        if (isRoomRestricted) {
                            showSolrerioAlertDialog(
                                getString(R.string.alert_space_restricted),
                            ) {
                                startQrDecoder()
                            }
                        } else {
                            val action =
                                ScanFragmentDirections.actionToSpaceRoomDetailFragment(roomInfo, ReservationSource.QR)
                            navigateTo(action)
                        }
                    }
                }
                is RoomInfoState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
                is RoomInfoState.OnLoading -> {
                }
            }
        }
    }

    private fun roomInfoToRoom(roomInfo: RoomInfo): Room {
        return Room(
            roomInfo.id,
            roomInfo.name ?: "",
            roomInfo.displayBackgroundUrl,
            Digitisation(
                roomInfo.digitisation?.id,
                roomInfo.digitisation?.enabled,
                roomInfo.digitisation?.digitisationType,
                roomInfo.digitisation?.coordinate ?: "",
                CommonUtils.orZero(roomInfo.digitisation?.fontSize),
                CommonUtils.orZero(roomInfo.digitisation?.pointSize),
                roomInfo.digitisation?.digitisationPoint,
                roomInfo.digitisation?.labelPos ?: "",
            ),
            Floor(
                roomInfo.floor?.id,
                roomInfo.floor?.name,
                floorPlanUrl = roomInfo.floor?.floorPlanUrl,
            ),
            roomInfo.note,
            amenities = roomInfo.amenities?.filterNotNull(),
            zone = roomInfo.zone,
            currentAvailability = roomInfo.currentAvailability.name,
            active = roomInfo.active,
            capacity = roomInfo.capacity,
        )
    }

    /**
     * Handles the ROOM_CHECK_IN path from handleScanCallback. Desk check-in shows the same success
     * string.
     */
    private fun observeRoomCheckIn() {
        observeData(viewModel.roomCheckIn) {
            when (it) {
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                    showSuccessConfirmationDialog(getString(R.string.success_check_into_2))
                }
                is UIState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
                is UIState.OnLoading -> {
                    loadingDialog.show()
                }
                is UIState.OnError -> {
                    loadingDialog.dismiss()
                    showSolrerioAlertDialog(it.error) {
                        startQrDecoder()
                    }
                }
            }
        }
    }

    private fun observeQRDecodeResult() {
        observeData(viewModel.decodeQR) {
            when (it) {
                is QRDecodeState.OnSuccess -> {
                    // Success leaves the loading dialog open on purpose, because handleDecodeQR
                    // immediately starts a room or desk fetch, and that fetch's observer dismisses
                    // it.
                    handleDecodeQR(it.data)
                }
                is QRDecodeState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
                is QRDecodeState.OnLoading -> {
                    loadingDialog.show()
                }
                is QRDecodeState.OnError -> {
                    loadingDialog.dismiss()
                    showSolrerioAlertDialog(it.error) {
                        startQrDecoder()
                    }
                }
            }
        }
    }

    /**
     * Handles the DESK_CHECK_IN path from handleScanCallback and mirrors observeRoomCheckIn state
     * for state.
     */
    private fun observeDeskCheckIn() {
        observeData(viewModel.deskCheckIn) {
            when (it) {
                is UIState.OnSuccess -> {
                    loadingDialog.dismiss()
                    showSuccessConfirmationDialog(getString(R.string.success_check_into_2))
                }
                is UIState.OnEmpty -> {
                    loadingDialog.dismiss()
                }
                is UIState.OnLoading -> {
                    loadingDialog.show()
                }
                is UIState.OnError -> {
                    loadingDialog.dismiss()
                    showSolrerioAlertDialog(it.error) {
                        startQrDecoder()
                    }
                }
            }
        }
    }

    // Opens desk availability unless the desk is inactive or privately reserved and hidden
    private fun handleDeskDetail(desk: Desk) {
        // The inactive check runs first, so an inactive desk gets the unavailable message even
        // when it is also private and hidden.
        if (!desk.active) {
            showSolrerioAlertDialog(getString(R.string.unavailable_desk_message_dialog)) {
                startQrDecoder()
            }
        } else if ((desk.privateReservation || desk.isPrivateReservation) && !desk.visible) {
            showSolrerioAlertDialog(getString(R.string.alert_inaccessible_desk_qr_code)) {
                startQrDecoder()
            }
        } else {
            // When the preferred building has no desk reservation setting, none of the branches
            // below runs, so neither navigation nor an alert follows.
            val deskReservationSetting = viewModel.sessions.preferredBuilding?.buildingConfiguration?.deskReservationSetting
            if (deskReservationSetting != null) {
                // A missing maxAdvanceDateBTZ is passed as an empty string. When the date check
                // reports the date as passed, the user gets the opening-time dialog instead of the
                // availability screen.
                if (dateFormatter.isPassedCurrentDate(deskReservationSetting.reservationWindow?.maxAdvanceDateBTZ ?: "")) {
                    showReservationAlertDialog()
                } else {
                    navigateTo(ScanFragmentDirections.actionToDeskAvailabilityFragment(desk, deskReservationSetting))
                }
            }
        }
    }

    private fun showReservationAlertDialog() {
        viewModel.sessions.preferredBuilding?.buildingConfiguration?.deskReservationSetting?.let {
            val offsetHours = it.reservationWindow?.bookingOffsetHours ?: 1
            // Converts a 24-hour offset to a 12-hour clock. For example, 0 gives "12 AM", 1 (the
            // default when unset) gives "1 AM", 12 gives "12 PM" and 13 gives "1 PM".
            val hours = if (offsetHours % 12 == 0) 12 else offsetHours % 12
            val abbreviation = if (offsetHours < 12) "AM" else "PM"

            // The dialog has only a Close button, and it re-arms the scanner. It is attached to
            // the activity's fragment manager rather than this fragment's child manager.
            ConfirmationDialog.ConfirmationDialogFactory.createWithCallback(
                "Reservation open at $hours $abbreviation",
                cancelText = "Close",
                onCancel = { startQrDecoder() },
            ).run {
                showMessage = true
                showConfirmButton = false
                showCancelButton = true
                isDismissible = true
                showIfNotAdded(this@ScanFragment.requireActivity().supportFragmentManager, tag)
            }
        }
    }

    /**
     * Room id wins over desk id. For example, sid=5 with did=9 fetches room 5. When neither id is
     * positive, no fetch starts.
     */
    private fun handleDecodeQR(data: QrDecode) {
        if (data.sid > 0) {
            viewModel.fetchRoomDetailById(CommonUtils.orZero(data.sid))
        } else if (data.did > 0) {
            viewModel.fetchDeskDetailById(CommonUtils.orZero(data.did))
        }
    }

    private fun setupView(savedInstanceState: Bundle?) {
        // Copies the check-in arguments into the view model before any scan, because
        // handleScanCallback reads them from there to choose room check-in, desk check-in or
        // decoding.
        viewModel.scanQRArgs = navigationViewModel.scanArgs
        // Configures the host activity's own intent object with the ZXing scan action and extras
        // for QR-only, orientation-locked scanning with no beep. initializeFromIntent then reads
        // these settings.
        scanOptions = requireActivity().intent.apply {
            action = "com.google.zxing.client.android.SCAN"
            putExtra("SCAN_FORMATS", "QR_CODE")
            putExtra("SCAN_ORIENTATION_LOCKED", true)
            putExtra("BEEP_ENABLED", false)
            putExtra("VIBRATE_ENABLED", isVibrateAllowed)
        }

        binding.apply {
            scannerView = dbvQrscan
            scannerView.setTorchListener(this@ScanFragment)
            viewFinder = scannerView.viewFinder

            // The callback goes in wrapped in a WeakReference, which is why scanCallback is kept
            // as a field.
            captureManager = QrCaptureManager(requireActivity(), scannerView, WeakReference(scanCallback))
            // Passing savedInstanceState lets the capture manager restore its own saved state
            // after recreation.
            captureManager.initializeFromIntent(scanOptions, savedInstanceState)

            changeMaskColor()
            viewFinder.setLaserVisibility(true)
            ivQrscanFlash.setOnClickListener { switchFlashLight() }
        }
    }

    private fun changeMaskColor() {
        // Draws the area outside the viewfinder as black at alpha 90 of 255, a translucent
        // dimming.
        viewFinder.setMaskColor(Color.argb(90, 0, 0, 0))
    }

    /**
     * Checked at tap time, and switchFlashLight returns silently on devices without a flash.
     */
    private fun hasFlash(): Boolean = App.getInstance().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    override fun onResume() {
        super.onResume()

        // Arms the decoder straight away and again in the granted callback. When permission is
        // denied, the alert sends the user to this app's system settings page to grant it.
        startQrDecoder()
        requestCameraPermission(
            { startQrDecoder() },
            {
                showSolrerioAlertDialog(getString(R.string.permission_camera_warning_denied)) {
                    requireContext().startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:io.solrerio.conferencingbooking"),
                        ),
                    )
                }
            },
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // navigationViewModel is activity-scoped. Clearing this stops a later scan opened without
        // arguments from reusing this reservation's check-in type and id. A configuration change
        // keeps it for the recreated view.
        if (!requireActivity().isChangingConfigurations) navigationViewModel.scanArgs = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending decode messages so none is delivered after the fragment is destroyed. A
        // scanner brought back under another screen may be destroyed without ever having its view.
        if (::captureManager.isInitialized) captureManager.handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the barcode view. startQrDecoder resumes it on the next onResume.
        captureManager.decoratedBarcodeView.pause()
    }

    internal fun switchFlashLight() {
        if (!hasFlash()) return

        // Asks the scanner to toggle but does not flip isTorchOn itself. The flag and icon change
        // only when onTorchOn or onTorchOff fires.
        if (!isTorchOn) {
            scannerView.setTorchOn()
        } else {
            scannerView.setTorchOff()
        }
    }

    override fun onTorchOn() {
        isTorchOn = true

        binding.ivQrscanFlash.setImageResource(R.drawable.icon_new_flash_true)
    }

    override fun onTorchOff() {
        isTorchOn = false

        binding.ivQrscanFlash.setImageResource(R.drawable.icon_new_flash_false)
    }

    /**
     * Shown in the child fragment manager. The scanner is not re-armed after success. Leaving
     * depends on the back action, chosen by the origin the navigation view model records.
     */
    private fun showSuccessConfirmationDialog(message: String) {
        SuccessConfirmationDialog.newInstance(message, SuccessConfirmationDialog.ButtonType.CONFIRM_ONLY).apply {
            onBackPressedAction = {
                when (navigationViewModel.origin) {
                    OriginEnum.MY_RESERVATION_ROOM -> {
                        // Argument 0 opens the room reservation list and 1 opens the desk list.
                        this@ScanFragment.navigateTo(ScanFragmentDirections.actionToMyReservationFragment(0))
                    }
                    OriginEnum.MY_RESERVATION_DESK -> {
                        this@ScanFragment.navigateTo(ScanFragmentDirections.actionToMyReservationFragment(1))
                    }
                    OriginEnum.SCHEDULE -> {
                        // The refresh flag is set before the ScheduleNavigation event is posted on
                        // the activity-scoped events holder. Any other origin leaves the dialog's
                        // back action empty.
                        this@ScanFragment.setFlagToRefreshSchedule()
                        navigationViewModel.navigationEvents.value = NavigationViewModel.NavigationEvent.ScheduleNavigation
                    }
                    else -> {}
                }
            }
            show(this@ScanFragment.childFragmentManager, tag)
        }
    }

    /**
     * decodeSingle delivers one result and then stops decoding. Every path that should accept
     * another code calls this, which also resumes the camera preview stopped by onPause.
     */
    private fun startQrDecoder() {
        with(captureManager.decoratedBarcodeView) {
            barcodeView.resume()
            decodeSingle(captureManager.callback)
        }
    }

    private fun handleScanCallback(intent: Intent) {
        // Scanned result
        intent.getStringExtra("SCAN_RESULT")?.run {
            // Stored before branching, because the check-in params and fetchDecodeQR, which takes
            // no argument, both read the code from the view model.
            viewModel.qrCode = this
            when {
                // URL
                with(CommonUtils) { isUrl() } -> {
                    showSolrerioAlertDialog(getString(R.string.alert_wrong_qr_code)) {
                        startQrDecoder()
                    }
                }

                // Wayfinder room
                startsWith("wayfinder:room:") -> {
                    // Splitting on colons takes the third segment as the id. For example,
                    // "wayfinder:room:42" splits to ["wayfinder", "room", "42"] and passes "42".
                    split(":").run {
                        viewModel.wayFinderRoomBooking(WayFinderParam(get(2)))
                    }
                }

                // Wayfinder desk
                startsWith("wayfinder:desk:") -> {
                    split(":").run {
                        viewModel.wayFinderDeskBooking(WayFinderParam(get(2)))
                    }
                }

                // Check in room or desk
                else -> {
                    // A null reservation id becomes 0 through orZero. Without scan arguments, or
                    // with another scan type, the code is resolved by decoding instead.
                    if (viewModel.scanQRArgs?.scanType == Const.ScanType.ROOM_CHECK_IN) {
                        viewModel.roomCheckIn(
                            CheckInQrParam(
                                reservationId = CommonUtils.orZero(viewModel.scanQRArgs?.reservationId),
                                qr = viewModel.qrCode.orEmpty(),
                            ),
                        )
                    } else if (viewModel.scanQRArgs?.scanType == Const.ScanType.DESK_CHECK_IN) {
                        viewModel.deskCheckIn(
                            CheckInQrParam(
                                reservationId = CommonUtils.orZero(viewModel.scanQRArgs?.reservationId),
                                qr = viewModel.qrCode.orEmpty(),
                            ),
                        )
                    } else {
                        // Otherwise resolve by QR code
                        viewModel.fetchDecodeQR()
                    }
                }
            }
        }
    }
}
