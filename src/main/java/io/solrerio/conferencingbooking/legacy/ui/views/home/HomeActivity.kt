/*
 * Hosts the home screen. A bottom navigation swaps tab fragments into container_home, and a
 * floating button opens a menu and a quick-book card. A sub header shows the user's preferred
 * building and floor with a clock refreshed every second. Booking flows are chained through
 * activity result launchers: a space search leads to an event detail screen, whose result can
 * switch to the scan tab. Fragments call the override methods to change what the chrome shows,
 * open events or look up buildings. A local broadcast raises a session-expired dialog, and on
 * first install onRefresh offers a tooltip tour of the visible controls.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.solrerio.conferencingbooking.databinding.ActivityHomeBinding
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Notification
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.ui.AppSettingsClickListener
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.DismissOnCancelListener
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.HomeMenuDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.OnboardingConfirmDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.QuickBookDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.onboarding.TooltipBuilder
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.HomeViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.NotificationViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.CalendarListener
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventCreateActivity
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.CalendarFragment
import io.solrerio.conferencingbooking.legacy.ui.views.newsfeed.NewsFeedActivity
import io.solrerio.conferencingbooking.legacy.ui.views.qrscan.QRScanFragment
import io.solrerio.conferencingbooking.legacy.ui.views.space.SpaceRoomFragment
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventDetailActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskBookingActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room.FindSpaceActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room.FindSpaceOtherActivity
import io.solrerio.conferencingbooking.legacy.ui.views.servicerequest.ServiceRequestFragment
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.fcm.AnalyticEvents
import io.solrerio.conferencingbooking.utils.rotate
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.Building
import kotlinx.coroutines.launch
import tooltip.TooltipDialogFragment
import tooltip.TooltipStep
import java.util.Calendar

class HomeActivity : BaseActivity(), CalendarListener, HomeCallbacks {

    /**
     * Built once in setupViews and used only by the onboarding confirm in onRefresh; it stays null
     * until setupViews runs.
     */
    private var tooltipFragment: TooltipDialogFragment? = null
    /**
     * Set when the first expiry broadcast arrives and never reset in this class, so at most one
     * session-expired dialog is created per activity instance.
     */
    private var expiredTokenDialog: ConfirmationDialog? = null

    /**
     * Last values passed to setToolbarFlags. refreshRunnable re-applies exactly these on each
     * tick, and onDataLoaded and onScanTypeSelected read navVisible to decide whether a tab switch
     * is allowed.
     */
    private var headerVisible: Boolean = true
    private var fabVisible: Boolean = true
    private var navVisible: Boolean = true

    /**
     * Same view as vBinding.navBottom, assigned in onCreate before setupViews reads it.
     */
    private lateinit var mHomeNavigation: BottomNavigationView

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate; every later
     * use sees that same binding.
     */
    val vBinding: ActivityHomeBinding by lazy {
        ActivityHomeBinding.inflate(layoutInflater)
    }

    private val buildingViewModel: BuildingViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()
    private val notificationViewModel: NotificationViewModel by viewModels()

    /**
     * Bound to the main looper so each clock tick runs on the UI thread, where the sub header
     * views are updated.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val expiredTokenReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // The filter registered in onResume already matches only this action; the check keeps
            // the receiver inert for anything else.
            if (intent.action != "EVENT_REFRESH_TOKEN_EXPIRED") return
            if (expiredTokenDialog == null) {
                val dialog = ConfirmationDialog.ConfirmationDialogFactory.createWithCallback(
                    resources.getString(R.string.session_expired),
                    null,
                    resources.getString(R.string.close),
                    callback = { result ->
                        if (result) {
                            // Only a positive result acts: the session is logged out, the login
                            // screen opened and the expired flag cleared, in that order.
                            logout(true)
                            redirectToLogin()
                            sessions.sessionExpired = false
                        }
                    },
                ).apply {
                    isDismissible = false
                    showCancelButton = false
                    showConfirmButton = true
                    showIcon = false
                }
                expiredTokenDialog = dialog
                // Uses the dialog's own tag as its fragment tag.
                dialog.showIfNotAdded(supportFragmentManager, expiredTokenDialog?.tag)
            }
        }
    }

    /**
     * Last step of the booking chain. When the returned ext_data carries both an id and a scan
     * type, the scan tab is selected; the scan type's value does not change which tab that is.
     */
    private val eventDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data?.getBundleExtra("ext_data")
        // getLong returns 0 for a missing key, so eventId is null only when the whole bundle is
        // missing; with a bundle present, the check effectively depends on ext_scan_type.
        val eventId = data?.getLong("ext_id")
        val scanType = data?.getSerializable("ext_scan_type") as? Const.ScanType
        if (eventId != null && scanType != null) {
            onScanTypeSelected(Const.ScanType.ROOM_CHECK_IN)
        }
    }

    private val generalInfoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onDataLoaded()
    }

    /**
     * Second step of the chain: a successful space search forwards its ext_data unchanged to
     * EventDetailActivity through eventDetailLauncher. A cancel or any other result code ends the
     * chain.
     */
    private val quickBookLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            eventDetailLauncher.launch(Intent(this, EventDetailActivity::class.java).apply {
                putExtra("ext_data", result.data?.getBundleExtra("ext_data"))
            })
        }
    }

    /**
     * First step for the custom quick book: an OK result from FindSpaceOtherActivity is forwarded
     * to FindSpaceActivity through quickBookLauncher, so a custom search also ends in event
     * detail.
     */
    private val findSpaceOtherLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            quickBookLauncher.launch(Intent(this, FindSpaceActivity::class.java).apply {
                putExtra("ext_data", result.data?.getBundleExtra("ext_data"))
            })
        }
    }

    /**
     * A result without a list under ext_data's "ext_notification" returns early with no update. The
     * cast checks only that it is a List, not the element type.
     */
    private val notificationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        @Suppress("UNCHECKED_CAST")
        val notifications = result.data?.getBundleExtra("ext_data")?.getSerializable("ext_notification") as? List<Notification>
            ?: return@registerForActivityResult
        // Collects the update flow in the activity's lifecycle scope, so collection ends with the
        // activity. Only a Success is logged; other results are ignored.
        lifecycleScope.launch {
            notificationViewModel.notificationUseCases.updateNotificationList(notifications).collect {
                if (it is Resource.Success) {
                    AppLogger.d("Update is completed...")
                }
            }
        }
    }

    // Re-renders the sub header (and its clock) every second while it is shown
    private val refreshRunnable = Runnable {
        // Passes the stored flags back in, so a tick changes only the header texts, and
        // setToolbarFlags schedules the next tick itself.
        setToolbarFlags(headerVisible, fabVisible, navVisible)
    }

    /**
     * Logs one analytics event per duration bucket, then opens FindSpaceActivity with the minutes
     * under ext_duration. For example, openQuickBook(60) logs the one-hour event and sends
     * ext_duration = 60.
     */
    private fun openQuickBook(duration: Int) {
        when (duration) {
            30 -> {
                analyticsHelper.logEvent(AnalyticEvents.EVENT_QUICKBOOK_30M_BUTTON, null)
            }
            60 -> {
                analyticsHelper.logEvent(AnalyticEvents.EVENT_QUICKBOOK_1H_BUTTON, null)
            }
            120 -> {
                analyticsHelper.logEvent(AnalyticEvents.EVENT_QUICKBOOK_2H_BUTTON, null)
            }
            else -> {
                analyticsHelper.logEvent(AnalyticEvents.EVENT_QUICKBOOK_OTHER_BUTTON, null)
            }
        }

        val bundle = bundleOf(
            "ext_duration" to duration
        )

        if (quickBookLauncher == null) {
            val intent = Intent(this, FindSpaceActivity::class.java).apply {
                putExtra("ext_data", bundle)
            }
            startActivity(intent)
        } else {
            val intent = Intent(this, FindSpaceActivity::class.java).apply {
                if (bundle != null) {
                    putExtra("ext_data", bundle)
                }
            }
            // Launched through quickBookLauncher so that an OK result goes on to event detail.
            quickBookLauncher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(vBinding.root)
        // The home toolbar carries the fragments' menu (search, news feed, notifications) and the settings action.
        setSupportActionBar(vBinding.appbarHome.toolbar)
        // Also assigned to the inherited toolbar property.
        toolbar = vBinding.appbarHome.toolbar
        mHomeNavigation = vBinding.navBottom
        // Each tab shows its screen in container_home; the news feed tab opens its own screen.
        mHomeNavigation.setOnItemSelectedListener { item ->
            val tab: Fragment? = when (item.itemId) {
                R.id.action_home -> HomeFragment()
                R.id.action_calendar -> CalendarFragment()
                R.id.action_scan -> QRScanFragment()
                R.id.action_space -> SpaceRoomFragment()
                else -> null
            }
            // Returning false for the news feed item leaves the previous tab selected in the bar,
            // since no fragment was swapped in.
            if (tab != null) supportFragmentManager.commit { replace(R.id.container_home, tab) }
            else startActivity(Intent(this, NewsFeedActivity::class.java))
            tab != null
        }
        // Runs after the listener is set because setupViews selects action_home, and that
        // selection must pass through the listener to load HomeFragment.
        setupViews()
    }

    override fun setupViews() {
        // Must exist before onRefresh starts the tour, which shows nothing while this field is
        // null.
        tooltipFragment = buildTooltipFragment()
        // Shows the header, fab and bottom bar, and starts the one-second clock loop.
        setToolbarFlags(true, true, true)

        with(vBinding) {
            fabHome.setOnClickListener {
                toggleHomeMenuDialog()
            }

            hmdHome.apply {
                onSetMenuListener { item ->
                    when (item) {
                        HomeMenuDialog.MenuItem.BOOK_A_ROOM -> {
                            // Closes the menu first, then slides the quick-book card up by 140 dp
                            // over 300 ms. At density 2.0 that is -140 × 2 + 0.5 = -279.5 px. The
                            // fab goes back to 0° because the menu is gone.
                            hmdHome.animateIn { _ ->
                                fabHome.rotate(0F)
                                qbDialogHome.rootLayout.visibility = View.VISIBLE
                                qbDialogHome.cardContainer.visibility = View.VISIBLE
                                qbDialogHome.cardContainer.animate()
                                    .translationY(-140 * qbDialogHome.context.resources.displayMetrics.density + 0.5F)
                                    .setDuration(300L)
                                    .withEndAction { }
                                    .start()
                            }
                        }
                        HomeMenuDialog.MenuItem.BOOK_A_DESK -> {
                            toggleHomeMenuDialog()
                            // ext_data is sent as an explicit null Bundle, so the desk screen
                            // starts with no preset data.
                            startActivity(Intent(this@HomeActivity, DeskBookingActivity::class.java).apply {
                                putExtra("ext_data", null as Bundle?)
                            })
                        }
                        HomeMenuDialog.MenuItem.SERVICE_REQUEST -> {
                            toggleHomeMenuDialog()
                            val currentFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.container_home)
                            // Replaces the fragment only when one is present and it is not already
                            // the service request screen, so repeated picks do not rebuild it. The
                            // bottom bar selection is left as it was.
                            if (currentFragment != null && currentFragment !is ServiceRequestFragment) {
                                val fragment = ServiceRequestFragment()
                                supportFragmentManager.commit {
                                    replace(R.id.container_home, fragment, null)
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
            // Every type first logs the plus-button event; the duration types then add their own
            // event through openQuickBook.
            qbDialogHome.onTypeSelected = { type ->
                analyticsHelper.logEvent(AnalyticEvents.EVENT_HOME_PLUS_BUTTON, null)
                when (type) {
                    QuickBookDialog.ActionType.MIN_30 -> {
                        openQuickBook(30)
                    }
                    QuickBookDialog.ActionType.HOUR_1 -> {
                        openQuickBook(60)
                    }
                    QuickBookDialog.ActionType.HOUR_2 -> {
                        openQuickBook(120)
                    }
                    QuickBookDialog.ActionType.OTHER -> {
                        // OTHER logs the other-button event here instead of through openQuickBook,
                        // then starts the two-step chain through findSpaceOtherLauncher.
                        analyticsHelper.logEvent(AnalyticEvents.EVENT_QUICKBOOK_OTHER_BUTTON, null)
                        if (findSpaceOtherLauncher == null) {
                            startActivity(Intent(this@HomeActivity, FindSpaceOtherActivity::class.java).apply {
                                putExtra("ext_data", null as Bundle?)
                            })
                        } else {
                            findSpaceOtherLauncher.launch(Intent(this@HomeActivity, FindSpaceOtherActivity::class.java))
                        }
                    }
                    else -> {}
                }
            }
            // The BOOK_A_ROOM path leaves the overlay visible when it swaps the menu for the card,
            // so the overlay is hidden here once the card is dismissed.
            qbDialogHome.setOnDismissListener {
                vbHomeOverlay.visibility = View.GONE
            }
        }

        mHomeNavigation.selectedItemId = R.id.action_home
    }

    /**
     * Passes the builder as a Parcelable under BUILDER in the new fragment's arguments.
     */
    private fun buildTooltipFragment(): TooltipDialogFragment {
        val builder = TooltipBuilder().apply {
            tag = this@HomeActivity.packageName
            textColor = R.color.black
            borderColor = R.color.black
            paddingStart = R.color.black
            maxWidth = R.color.white
            contentWidth = R.color.white
            overlayAlpha = 0
            description = getString(R.string.prev)
            maxHeight = 0
            buttonText = getString(R.string.next)
            paddingEnd = 0
            skipText = getString(R.string.finish)
            showArrow = true
            animated = true
            isHighlightTarget = true
            isDismissOnClick = true
            isOutsideTouchable = true
            isCancelable = false
        }

        return TooltipDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("BUILDER", builder)
            }
        }
    }

    /**
     * Uses hmdHome.initialized as the open state. When false, it shows the overlay, turns the fab
     * to 45° and slides the menu up 140 dp, marking it open when the slide ends. When true, it
     * turns the fab back to 0° and hands onToggled to animateIn.
     */
    fun toggleHomeMenuDialog() {
        with(vBinding) {
            if (!hmdHome.initialized) {
                vbHomeOverlay.visibility = View.VISIBLE
            }
            fabHome.rotate(if (hmdHome.initialized) 0F else 45F)
            // Hides the overlay only when told the menu is not visible; the opening path passes
            // true, so the overlay stays shown.
            val onToggled: (Boolean) -> Unit = { visible ->
                if (!visible) {
                    vbHomeOverlay.visibility = View.GONE
                }
            }
            if (!hmdHome.initialized) {
                hmdHome.homeMenuLayout.visibility = View.VISIBLE
                hmdHome.viewContainer.visibility = View.VISIBLE
                hmdHome.viewContainer.animate()
                    .translationY(-140 * hmdHome.mContext.resources.displayMetrics.density + 0.5F)
                    .setDuration(300L)
                    .withEndAction {
                        // Set only when the 300 ms slide ends, not when the button is tapped.
                        hmdHome.initialized = true
                        onToggled(true)
                    }
                    .start()
            } else {
                hmdHome.animateIn(onToggled)
            }
        }
    }

    /**
     * When the bottom bar is shown, brings the selection back to the home tab. Assigning
     * selectedItemId runs the item listener, which puts a new HomeFragment into container_home.
     * With the bar hidden, nothing changes.
     */
    override fun onDataLoaded() {
        if (navVisible) {
            if (!vBinding.navBottom.menu.findItem(R.id.action_scan).isVisible) {
                mHomeNavigation.selectedItemId = R.id.action_home
            }
            // Compared first, so home is reselected only when another tab is active.
            if (vBinding.navBottom.selectedItemId != R.id.action_home) {
                vBinding.navBottom.selectedItemId = R.id.action_home
            }
        }
    }

    override fun onRefresh() {
        // Runs only on first install. Both confirm and dismiss clear the flag, so the prompt
        // appears once.
        if (sessions.firstInstall) {
            val onboardingConfirmDialog = OnboardingConfirmDialog()
            onboardingConfirmDialog.onConfirm = {
                with(vBinding) {
                    // Steps are added in screen order: the fab if visible, each visible bottom
                    // tab, the settings area, each visible toolbar action, then the sub header.
                    // With the fab shown, four visible tabs and two toolbar actions, that is 1 + 4
                    // + 1 + 2 + 1 = 9 steps.
                    val tooltipSettings = ArrayList<TooltipStep>()
                    if (fabHome.visibility == View.VISIBLE) {
                        tooltipSettings.add(TooltipStep(fabHome, getString(R.string.quickbook), getString(R.string.quickbook_description)))
                    }

                    val visibleNavigationItems: MutableList<MenuItem> = ArrayList()
                    for (index in 0 until navBottom.menu.size()) {
                        // An item counts as visible only if a view with its id is found in the bar
                        // and that view is VISIBLE; items without a view are left out.
                        val childView = navBottom.findViewById<View?>(navBottom.menu.getItem(index).itemId)
                        if (childView != null && childView.visibility == View.VISIBLE) {
                            visibleNavigationItems.add(navBottom.menu.getItem(index))
                        }
                    }

                    visibleNavigationItems.forEachIndexed { index, item ->
                        tooltipSettings.add(
                            TooltipStep(
                                navBottom.findViewById(item.itemId),
                                getNavigationTitle(item.itemId).first,
                                getNavigationTitle(item.itemId).second,
                                index == visibleNavigationItems.size - 1
                        ))
                    }

                    tooltipSettings.add(TooltipStep(appbarHome.toolbar.findViewById(R.id.ll_toolbar), getString(R.string.settings), getString(R.string.settings_description)))

                    // The same list is cleared and reused for the toolbar menu items.
                    visibleNavigationItems.clear()
                    for (index in 0 until appbarHome.toolbar.menu.size()) {
                        val childView = appbarHome.toolbar.findViewById<View?>(appbarHome.toolbar.menu.getItem(index).itemId)
                        if (childView != null && childView.visibility == View.VISIBLE) {
                            visibleNavigationItems.add(appbarHome.toolbar.menu.getItem(index))
                        }
                    }

                    visibleNavigationItems.forEach { item ->
                        tooltipSettings.add(TooltipStep(appbarHome.toolbar.findViewById(item.itemId), getNavigationTitle(item.itemId).first, getNavigationTitle(item.itemId).second))
                    }

                    tooltipSettings.add(TooltipStep(inclSubHeader.root, getString(R.string.current_location_time), getString(R.string.current_location_time_description)))

                    tooltipFragment?.let { fragment ->
                        fragment.mFragmentManager = supportFragmentManager
                        // Starts the tour at step index 0 under SHOWCASE_TAG, after giving the
                        // fragment this activity's fragment manager.
                        TooltipDialogFragment.showStep(fragment, this@HomeActivity, supportFragmentManager, "SHOWCASE_TAG", tooltipSettings, 0)
                    }
                    sessions.firstInstall = false
                }
            }
            onboardingConfirmDialog.onDismissed = {
                sessions.firstInstall = false
                onboardingConfirmDialog.dismiss()
            }
            onboardingConfirmDialog.show(supportFragmentManager, onboardingConfirmDialog.tag)
        }
    }

    /**
     * Maps a menu id to a tour title and description, covering both bottom tabs and toolbar
     * actions. Any id without a case gets two empty strings.
     */
    fun getNavigationTitle(actionId: Int): Pair<String, String> {
        return when (actionId) {
            R.id.action_home -> {
                return Pair(getString(R.string.homepage), getString(R.string.homepage_description))
            }
            R.id.action_calendar -> {
                return Pair(getString(R.string.calendar_page), getString(R.string.calendar_page_description))
            }
            R.id.action_scan -> {
                return Pair(getString(R.string.qr_scan_page), getString(R.string.qr_scan_page_description))
            }
            R.id.action_space -> {
                return Pair(getString(R.string.space_page), getString(R.string.space_page_description))
            }
            R.id.action_newsfeed -> {
                return Pair(getString(R.string.newsfeed), getString(R.string.newsfeed_description))
            }
            R.id.action_search -> {
                return Pair(getString(R.string.search), getString(R.string.search_description))
            }
            R.id.action_notification -> {
                return Pair(getString(R.string.notification), getString(R.string.notification_description))
            }
            else -> Pair("", "")
        }
    }

    override fun onTimeRangeSelected(from: Calendar, to: Calendar) {

    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume and unregistered only in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            expiredTokenReceiver,
            IntentFilter("EVENT_REFRESH_TOKEN_EXPIRED"))
    }

    override fun onDestroy() {
        try {
            // Cancels any pending clock tick so that it does not run against the views after
            // destroy.
            mainHandler.removeCallbacks(refreshRunnable)
        } catch (e: java.lang.Exception) {
            AppLogger.e(e.message, e)
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(expiredTokenReceiver)
        super.onDestroy()
    }

    /**
     * Returns to home, then explains that camera permission was denied, with a button that opens
     * app settings; cancelling dismisses the dialog. It is shown only while the activity is not
     * finishing.
     */
    override fun resetState() {
        onDataLoaded()
        val alertDialog = AlertDialog.Builder(this).apply {
            setTitle("")
            setMessage(getString(R.string.permission_camera_warning_denied))
            setPositiveButton(R.string.settings, AppSettingsClickListener(this@HomeActivity))
            setCancelable(true)
            setOnCancelListener(DismissOnCancelListener())
        }.create()

        if (!isFinishing) {
            alertDialog.show()
        }
    }

    /**
     * Records the three flags and applies them. The header shows the timezone, preferred building,
     * floor and current date-time; the fab and the bottom bar are set visible or gone.
     */
    override fun setToolbarFlags(header: Boolean, fab: Boolean, nav: Boolean) {
        headerVisible = header
        fabVisible = fab
        navVisible = nav

        with(vBinding) {
            if (headerVisible) {
                inclSubHeader.root.visibility = View.VISIBLE
                inclSubHeader.tvSubHeaderTimezone.text = timeZone
                val user = sessions.user
                if (user != null) {
                    val preferredFloor = user.preferredFloor
                    val preferredBuilding = user.preferredBuilding
                    inclSubHeader.tvSubHeaderBuilding.text = preferredBuilding?.name ?: ""
                    val floorValue = preferredFloor?.name ?: ""
                    // The floor gets a ", " prefix only when it is non-empty, so it reads after
                    // the building. Building "A" and floor "3" show "A" and ", 3"; an empty floor
                    // shows nothing.
                    inclSubHeader.tvSubHeaderFloor.text = if (floorValue.isNotEmpty()) ", $floorValue" else floorValue
                    val dateTimeValue = DateUtils.currentDateTime(locale, timeZone)
                    inclSubHeader.tvSubHeaderDatetime.text = dateTimeValue

                    // Removing before posting keeps at most one tick pending. Each tick reposts
                    // through this path, so the loop runs while the header is visible and a user
                    // is present. Once either stops holding, no tick is posted and the loop ends.
                    try {
                        mainHandler.removeCallbacks(refreshRunnable)
                        mainHandler.postDelayed(refreshRunnable, 1000)
                    } catch (ex: Exception) {
                        AppLogger.e(ex.message, ex)
                    }
                }
            } else {
                inclSubHeader.root.visibility = View.GONE
            }
        }

        vBinding.fabHome.visibility = if (fabVisible) View.VISIBLE else View.GONE
        vBinding.navBottom.visibility = if (navVisible) View.VISIBLE else View.GONE
    }

    /**
     * Opens event detail through eventDetailLauncher, so a returned scan request can switch to the
     * scan tab.
     */
    override fun onReservationSelected(eventId: Long) {
        val bundle = bundleOf("ext_id" to eventId)

        eventDetailLauncher.launch(
            Intent(this, EventDetailActivity::class.java).apply {
                putExtra("ext_data", bundle)
            })
    }

    override fun onRoomTimeSelected(from: Calendar, to: Calendar, room: Room?) {
        // Both times are sent as epoch milliseconds and the room may be null; the screen is
        // started without expecting a result.
        val bundle = bundleOf(
            "ext_time_from" to from.timeInMillis,
            "ext_time_to" to to.timeInMillis,
            "ext_room" to room
        )

        startActivity(
            Intent(this, EventCreateActivity::class.java).apply {
                putExtra("ext_data", bundle)
            })
    }

    /**
     * Uses the same ", " floor formatting as setToolbarFlags. While the clock runs with a user
     * present, the next tick rewrites both fields from that user's preferences.
     */
    override fun showInfo(building: String, floor: String) {
        vBinding.inclSubHeader.tvSubHeaderBuilding.text = building
        vBinding.inclSubHeader.tvSubHeaderFloor.text = if (floor.isNotEmpty()) ", $floor" else floor
    }

    /**
     * Switches to the scan tab only when the bottom bar and its scan item are both visible; the
     * type argument plays no part.
     */
    override fun onScanTypeSelected(type: Const.ScanType) {
        if (navVisible && vBinding.navBottom.menu.findItem(R.id.action_scan).isVisible) {
            mHomeNavigation.selectedItemId = R.id.action_scan
        }
    }

    /**
     * Handles each emission. Loading and Failure hide the loading indicator; Failure also calls
     * back with a null building. Each Success with data calls back with the building, and a
     * Success with null data calls nothing.
     */
    override fun findAvailableRooms(deskId: Long, buildingId: Long, callback: (Long, Building?) -> Unit) {
        lifecycleScope.launch {
            buildingViewModel.buildingUseCases.getBuildingInfo.getBuildingInfo(buildingId).collect {
                when (it) {
                    is Resource.Loading, is Resource.Failure -> {
                        hideLoading()
                        it.error?.let { err ->
                            AppLogger.e(err.toString())
                        }
                        // A failure reports no building, so the caller can resume scanning.
                        if (it is Resource.Failure) callback.invoke(deskId, null)
                    }
                    is Resource.Success -> {
                        it.data?.let { building ->
                            callback.invoke(deskId, building)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Works like findAvailableRooms but reports only success: a failure is just logged, and a null
     * callback turns a success into a no-op.
     */
    fun loadBuildingInfo(buildingId: Long, callback: ((Building) -> Unit)?) {
        lifecycleScope.launch {
            buildingViewModel.buildingUseCases.getBuildingInfo.getBuildingInfo(buildingId).collect {
                when (it) {
                    is Resource.Loading, is Resource.Failure -> {
                        hideLoading()
                        it.error?.let { err ->
                            AppLogger.e(err.toString())
                        }
                    }
                    is Resource.Success -> {
                        it.data?.let { building ->
                            callback?.invoke(building)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Hands out notificationLauncher, so callers can open the notification screen and have its
     * returned list saved.
     */
    override fun getActivityLauncher(): ActivityResultLauncher<Intent> {
        return notificationLauncher
    }
}
