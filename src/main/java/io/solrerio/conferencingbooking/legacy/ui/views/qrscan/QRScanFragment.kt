/*
 * Hosts a camera QR scanner that decodes one code per request and routes the scanned text. Web
 * links get a wrong-code alert. Codes starting with "wayfinder:room:" or "wayfinder:desk:" go to
 * the wayfinder collectors, and any other text goes to QrViewModel. onViewReady writes scan extras
 * onto the activity intent and builds a QrCaptureManager that holds scanCallback through a weak
 * reference. startQrDecoder then resumes the preview for a single decode, and it is called again
 * after alerts close, after camera permission is granted, or when a launched activity returns.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.ViewfinderView
import io.solrerio.conferencingbooking.databinding.FragmentQrscanBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.QrViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.generalinfo.GeneralInfoActivity
import io.solrerio.conferencingbooking.legacy.ui.views.home.HomeCallbacks
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.conferencingbooking.utils.attachToolbarBadge
import io.solrerio.conferencingbooking.utils.extension.launchWhenResumed
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.conferencingbooking.utils.handleSettingToolbar
import ui.dialog.solrerioAlert
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.DeskReservationSetting
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class QRScanFragment : BaseFragment(), DecoratedBarcodeView.TorchListener, MenuProvider {

    /**
     * Each view model comes from viewModels(), so it is created lazily on first access and scoped
     * to this fragment.
     */
    internal val viewModelDesk: DeskViewModel by viewModels()
    internal val viewModelQrCode: QrViewModel by viewModels()

    internal val viewModelRoom: RoomViewModel by viewModels()

    /**
     * Read from the "ext_scan_type" argument in onCreate, and set to RESERVATION when that
     * argument is absent.
     */
    internal var scanType: Const.ScanType? = null

    /**
     * Comes from the "ext_id" argument, defaulting to 0; findReservation matches reservations
     * against it.
     */
    private var reservationId: Long = 0L

    /**
     * These lateinit fields are assigned in onViewReady, and captureManager is read in onPause,
     * onDestroy and onSaveInstanceState, so those callbacks need onViewReady to have run first.
     */
    private lateinit var scannerView: DecoratedBarcodeView
    private lateinit var viewFinder: ViewfinderView
    private lateinit var captureManager: QrCaptureManager
    private lateinit var scanOptions: Intent
    /**
     * Changed only by the torch listener callbacks, so the flash button toggles according to the
     * torch's reported state.
     */
    private var torchOn = false
    private lateinit var vBinding: FragmentQrscanBinding

    internal var desk: Desk? = null

    internal var homeListener: HomeCallbacks? = null


    /**
     * Holds the raw text of the latest scan that carried SCAN_RESULT, including rejected web
     * links.
     */
    internal var lastScanResult: String = ""

    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        // A granted permission starts decoding; a denial leaves the scanner idle.
        if (it) startQrDecoder()
    }

    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Passes null as the message text, so scanCallback reads the scan from the returned
            // intent's SCAN_RESULT extra.
            scanCallback.invoke(it.data, null)
        }

    internal val wayfinderLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Scanning restarts whenever the launched activity returns, whatever its result code.
            startQrDecoder()
        }

    /**
     * Uses generalInfoLauncher when available, so returning from the screen restarts scanning.
     * Otherwise it falls back to a plain startActivity.
     */
    fun openGeneralInfo(bundle: Bundle?) {
        requireActivity().run {
            generalInfoLauncher?.let { launcher ->
                launcher.launch(
                    Intent(this, GeneralInfoActivity::class.java).apply {
                        bundle?.let { putExtra("ext_data", it) }
                    }
                )
            } ?: startActivity(
                Intent(this, GeneralInfoActivity::class.java).apply {
                    putExtra("ext_data", bundle)
                }
            )
        }
    }

    /**
     * Registered during construction like the other launchers, as the Activity Result API requires
     * registration before the fragment is created.
     */
    private val generalInfoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            startQrDecoder()
        }

    /**
     * A non-empty resultText is shown as a message and the intent is ignored; otherwise the
     * SCAN_RESULT extra is routed. The isAdded check drops results that arrive after the fragment
     * is detached.
     */
    private val scanCallback: (Intent?, String?) -> Unit = { intent, resultText ->
        if (isAdded) {
            val text = resultText.orEmpty()
            if (text.isNotEmpty()) {
                showAlert(text)
            } else {
                intent?.getStringExtra("SCAN_RESULT")?.let {
                    lastScanResult = it
                    // The link check runs before the wayfinder checks, so any http or https code
                    // gets the wrong-code alert, and scanning resumes only when that alert closes.
                    if (it.startsWith("http://") || it.startsWith("https://")) {
                        val string = getString(R.string.alert_wrong_qr_code)
                        showAlert(string)
                    } else when {
                        it.startsWith("wayfinder:room:") -> {
                            // Splitting "wayfinder:room:42" on ':' gives
                            // ["wayfinder","room","42"], and index 2 yields "42". For an id
                            // containing another colon, only the text up to that colon is kept.
                            val roomFullPath = it.split(":").toTypedArray()[2]
                            wayfinderRoom(roomFullPath)
                        }

                        it.startsWith("wayfinder:desk:") -> {
                            val roomFullPath = it.split(":").toTypedArray()[2]
                            wayfinderDesk(roomFullPath)
                        }

                        else -> {
                            // Any other text goes to the view model, whose output is consumed by
                            // the collector started in subscribeToDecodeQr.
                            viewModelQrCode.decodeQr(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Scanning resumes from the dismiss listener, so decoding restarts only after the user closes
     * the alert.
     */
    fun showAlert(message: String) {
        solrerioAlert(requireActivity(), "", message)
            .setOnDismissListener { startQrDecoder() }
            .show()
    }

    /**
     * The id argument is ignored. Without a desk reservation setting, including a null building,
     * the loading indicator is hidden and scanning resumes. Elvis binds tighter than '<', so the
     * test is (deskAdvanceBookingDays, or maxBookLeadDays when that is null) < 0.
     */
    internal val buildingCallback: (Long, Building?) -> Unit = { _, building ->
        if (building?.buildingConfiguration?.deskReservationSetting == null) {
            toolbarHost?.hideLoading()
            startQrDecoder()
        }
        building?.buildingConfiguration?.deskReservationSetting?.let { reservationSetting ->
            toolbarHost?.hideLoading()
            //show alert view
            if (reservationSetting.reservationWindow?.deskAdvanceBookingDays
                ?: reservationSetting.maxBookLeadDays < 0
            ) {
                // Converts the 24-hour offset to a 12-hour clock: 0 gives 12 AM, 12 gives 12 PM,
                // 13 gives 1 PM, and a missing offset defaults to 1 AM.
                val hours = (reservationSetting.reservationWindow?.bookingOffsetHours ?: 1).let { if (it % 12 == 0) 12 else it % 12 }
                val amPm =
                    if ((reservationSetting.reservationWindow?.bookingOffsetHours
                            ?: 1) < 12
                    ) "AM" else "PM"
                val dialog = ConfirmationDialog.ConfirmationDialogFactory.createWithCallback(
                    msg = "Reservation open at $hours $amPm",
                    cancelText = "Close",
                    // Only a negative answer (Close, back or an outside touch) resumes scanning.
                    onCancel = { startQrDecoder() }
                ).apply {
                    isDismissible = true
                    showConfirmButton = false
                    showCancelButton = true
                    showIcon = true
                }
                dialog.show(requireActivity().supportFragmentManager, dialog.tag)
            } else {
                launchWhenResumed { gotoFindDesk(reservationSetting) }
            }
        }
    }

    /**
     * Returns the first item whose id equals reservationId, or null when none match or the list is
     * empty.
     */
    internal fun findReservation(items: List<Reservation>): Reservation? =
        items.firstOrNull { it.id == reservationId }

    internal fun buildResultBundle(success: Boolean, message: String?): Bundle =
        bundleOf("is_success" to success, "message" to message)

    /**
     * lifecycleScope follows the fragment's lifecycle, not the view's, so this collection is
     * cancelled when the fragment is destroyed.
     */
    private fun wayfinderRoom(roomId: String) {
        lifecycleScope.launch {
            collectWayfinderRoom(roomId)
        }
    }

    private fun wayfinderDesk(deskId: String) {
        lifecycleScope.launch {
            collectWayfinderDesk(deskId)
        }
    }

    /**
     * Only the notification item is consumed; returning false leaves every other item to other
     * menu handlers.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.action_notification) {
            openNotifications(null, homeListener?.getActivityLauncher())
            true
        } else {
            false
        }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_toolbar_legacy, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        // findItem returns null for missing ids, so the shared legacy menu must contain both
        // items.
        menu.findItem(R.id.action_newsfeed).setVisible(false)
        menu.findItem(R.id.action_search).setVisible(false)
        toolbarHost?.let { host ->
            host.getToolbar()?.let { toolbar ->
                attachToolbarBadge(host.getBadge(), toolbar, R.id.action_notification, false)
                handleSettingToolbar(toolbar) {
                    homeListener?.onDataLoaded()
                }
            }
        }
    }

    override fun setNotificationBadgeVisible(visible : Boolean) {
        updateToolbarBadge(toolbarHost?.getBadge(), visible)
    }

    /**
     * homeListener stays null unless the host activity implements HomeCallbacks, which turns its
     * uses into no-ops.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeCallbacks) {
            this.homeListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            this.reservationId = it.getLong("ext_id", 0)
            // API 33 and newer use the typed getSerializable overload, while older versions cast
            // the untyped result.
            scanType =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getSerializable(
                    "ext_scan_type",
                    Const.ScanType::class.java
                ) else it.getSerializable("ext_scan_type") as Const.ScanType?
        }
        if (scanType == null) scanType = Const.ScanType.RESERVATION
        sessions.timeZone
        sessions.locale
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        vBinding = FragmentQrscanBinding.bind(
            inflater.inflate(R.layout.fragment_qrscan, container, false)
        )
        return vBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending messages so the capture handler posts nothing after destruction.
        captureManager.handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Only the camera is paused here. Decoding resumes through the permission callback
        // registered in onResume.
        captureManager.decoratedBarcodeView.pause()
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume. Granted permission starts decoding, and a denial resets the
        // toolbar host.
        toolbarHost?.registerPermissionLauncher(cameraPermissionLauncher) { allow ->
            if(allow) {
                startQrDecoder()
            } else {
                toolbarHost?.resetState()
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The bundle is passed back to initializeFromIntent in onViewReady when the fragment is
        // recreated.
        outState.putInt("SAVED_ORIENTATION_LOCK", captureManager.currentOrientation)
    }

    override fun onTorchOff() {
        torchOn = false
        vBinding.ivQrscanFlash.setImageResource(R.drawable.icon_new_flash_false)
    }

    override fun onTorchOn() {
        torchOn = true
        vBinding.ivQrscanFlash.setImageResource(R.drawable.icon_new_flash_true)
    }

    /**
     * Resumes the camera preview and waits for a single scan result.
     */
    fun startQrDecoder() {
        // decodeSingle yields one result per call, so each result path must call this method again
        // to keep scanning.
        captureManager.run {
            decoratedBarcodeView.barcodeView.resume()
            decoratedBarcodeView.decodeSingle(this.callback)
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // The provider is tied to the view lifecycle and is active from CREATED onward.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.CREATED)
        toolbarHost?.setToolbarFlags(false, false, true)
        // This changes the activity's own intent; the same object with the scan extras becomes
        // scanOptions.
        val intent = requireActivity().intent
        intent.action = "com.google.zxing.client.android.SCAN"
        intent.putExtra("SCAN_FORMATS", "QR_CODE")
        intent.putExtra("SCAN_ORIENTATION_LOCKED", true)
        intent.putExtra("BEEP_ENABLED", true)
        scanOptions = intent
        val s = vBinding
        if (sessions.languageCode.equals("ko")) {
            s.tvQrscanSubtitle.isVisible = false
        }
        scannerView = s.dbvQrscan.also {
            it.setTorchListener(this)
        }
        viewFinder = scannerView.viewFinder
        captureManager =
            QrCaptureManager(requireActivity(), scannerView, WeakReference(this.scanCallback)).apply {
                initializeFromIntent(scanOptions, savedInstanceState)
            }

        // The mask is black at alpha 90 of 255, about 35 percent opacity.
        val scannerBackground = Color.argb(90, 0, 0, 0)
        viewFinder.setMaskColor(scannerBackground)
        viewFinder.setLaserVisibility(true)
        // Toggles by torchOn, which changes only when the listener reports the new torch state.
        s.ivQrscanFlash.setOnClickListener {
            when {
                torchOn -> scannerView.setTorchOff()
                else -> scannerView.setTorchOn()
            }
        }

        subscribeToBadgeCounts()

        // Starts collecting decode results for text that scanCallback sends to decodeQr.
        subscribeToDecodeQr()
    }

    private fun subscribeToDecodeQr() {
        lifecycleScope.launch {
            collectDecodeQr()
        }
    }

    override fun trackScreen(name: AnalyticScreenName?) {
        // The passed name is ignored, and QR_SCAN_PAGE is always reported.
        super.trackScreen(AnalyticScreenName.QR_SCAN_PAGE)
    }
}
