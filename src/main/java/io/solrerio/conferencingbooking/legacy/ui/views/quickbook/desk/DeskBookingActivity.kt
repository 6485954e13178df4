/*
 * Runs the desk quick-booking screen and acts as the BuildingPresenter that its hosted fragments
 * call back into. Setup shows the booking fragment through DeskBookingLauncher and starts loading
 * the building list. Requests for floors, desks and multi-day desks are passed to view models
 * owned by this activity. The building, floor and desk-group filter dialogs are capped to the root
 * view's height and return the chosen item through the caller's callback. A reservation result
 * opens the info screen through bookingLauncher, and an OK result from that screen closes this
 * activity, as does every toolbar navigation.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import io.solrerio.conferencingbooking.databinding.ActivityDeskBookingBinding
import app.navigation.DeskBookingLauncher
import app.navigation.InfoScreenLauncher
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterBuildingDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterDeskGroupDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterFloorDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskGroupViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationProfileViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.info.InfoActivity
import io.solrerio.conferencingbooking.legacy.ui.views.newsfeed.NewsFeedActivity
import io.solrerio.conferencingbooking.legacy.ui.views.notification.NotificationActivity
import io.solrerio.conferencingbooking.legacy.ui.views.search.SearchActivity
import io.solrerio.conferencingbooking.legacy.ui.views.settings.SettingsActivity
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.attachToolbarBadge
import io.solrerio.conferencingbooking.utils.handleSettingToolbar
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.Building
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import presenter.BuildingPresenter

class DeskBookingActivity : BaseActivity(), BuildingPresenter {

    /**
     * Inflated on first access, which is setContentView in onCreate; the dialog helpers later read
     * its root height.
     */
    private val vBinding by lazy {
        ActivityDeskBookingBinding.inflate(layoutInflater)
    }

    /**
     * Scoped to this activity, so the same instance survives configuration changes.
     */
    private val buildingViewModel: BuildingViewModel by viewModels()

    private val floorViewModel: FloorViewModel by viewModels()

    private val deskGroupViewModel: DeskGroupViewModel by viewModels()

    private val deskViewModel: DeskViewModel by viewModels()

    private val reservationProfileViewModel: ReservationProfileViewModel by viewModels()

    /**
     * Holds the collector started in onPrepareMenu so it can be cancelled before a new one starts,
     * keeping repeated menu preparation from stacking collectors.
     */
    private var newsfeedVisibilityJob: Job? = null

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. Only RESULT_OK from the launched screen finishes this
     * activity; any other result code leaves the booking flow open.
     */
    private val bookingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun setupViews() {
        // The fragment is shown before the building request so it can observe the list as soon as
        // it arrives.
        DeskBookingLauncher.showDeskBooking(supportFragmentManager)

        buildingViewModel.getBuildingList()
    }

    override fun loadFloors(buildingId: Long) {
        floorViewModel.getFloorList(buildingId)
    }

    override fun loadDesks(
        buildingId: Long,
        floorId: Long,
        deskGroupId: Long,
        startDate: String?,
        endDate: String?
    ) {
        deskViewModel.findAvailableDeskList(buildingId, floorId, deskGroupId, startDate, endDate)
    }

    /**
     * Only takes effect while QuickBookPrefFragment occupies the container; if any other fragment
     * is shown, the call is silently ignored.
     */
    override fun setConfirmEnabled(enabled: Boolean) {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container_desk_booking)
        if (currentFragment is QuickBookPrefFragment) {
            currentFragment.vBinding.btnQuickBookSave.isEnabled = enabled
        }
    }

    override fun loadMultiDayDesks(
        bookings: ArrayList<String>,
        buildingId: Long,
        floorId: Long,
        deskGroupId: Long,
        startDate: String?,
        endDate: String?,
        timeZone: String?
    ) {
        deskViewModel.findAvailableDeskListMultiDays(
            bookings,
            buildingId,
            floorId,
            deskGroupId,
            startDate,
            endDate,
            timeZone
        )
    }

    override fun onDeskSelected() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container_desk_booking)
        // Only rebuilds the pager while DeskBookingViewFragment is in the container; otherwise
        // nothing happens.
        if (currentFragment is DeskBookingViewFragment) {
            currentFragment.setupViewPager()
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // Toggles the badge that onPrepareMenu attaches to the notification item.
        setBadgeVisible(getBadge(), isLoading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(vBinding.root)

        setSupportActionBar(vBinding.appbarHome.toolbar)
        this@DeskBookingActivity.toolbar = vBinding.appbarHome.toolbar
        // Falls back to the app name string when the user, the organization or its name is null.
        vBinding.appbarHome.tvHomeTitle.text = sessions.user?.organization?.name ?: getString(R.string.solrerio)

        // Tied to this activity at CREATED, so the provider is added once that state is reached
        // and removed when the lifecycle drops below it.
        addMenuProvider(object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.action_newsfeed -> {
                        val intent = Intent(this@DeskBookingActivity, NewsFeedActivity::class.java)
                        // The cast selects the Bundle overload of putExtra, so the key is present
                        // but holds null.
                        intent.putExtra("ext_data", null as Bundle?)
                        startActivity(intent)
                        finish()
                        true
                    }

                    R.id.action_search -> {
                        val intent = Intent(this@DeskBookingActivity, SearchActivity::class.java)
                        // Only search receives a non-null extra, carrying an origin marker.
                        intent.putExtra("ext_data", bundleOf("ext_origin" to "HomeFragment"))
                        startActivity(intent)
                        finish()
                        true
                    }

                    R.id.action_notification -> {
                        val intent = Intent(this@DeskBookingActivity, NotificationActivity::class.java)
                        intent.putExtra("ext_data", null as Bundle?)
                        startActivity(intent)
                        finish()
                        true
                    }

                    else -> {
                        // Returning false leaves unknown items to other handlers, such as the
                        // default home or up handling.
                        false
                    }
                }
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_toolbar_legacy, menu)
            }

            // Runs each time the menu is prepared, so both badges are reattached hidden. Their
            // visibility is then driven only by onLoadingChanged and onOfflineChanged.
            override fun onPrepareMenu(menu: Menu) {
                this@DeskBookingActivity.toolbar?.let {
                    attachToolbarBadge(
                        badge = getInboxBadge(),
                        toolbar = it,
                        menuItemId = R.id.action_newsfeed,
                        isVisible = false
                    )
                    attachToolbarBadge(
                        badge = getBadge(),
                        toolbar = it,
                        menuItemId = R.id.action_notification,
                        isVisible = false
                    )
                    handleSettingToolbar(
                        it, action = {
                            val intent = Intent(this@DeskBookingActivity, SettingsActivity::class.java)
                            intent.putExtra("ext_data", null as Bundle?)
                            startActivity(intent)
                            finish()
                        }
                    )

                    // Show the newsfeed action only when the building config enables it
                    newsfeedVisibilityJob?.cancel()
                    // collectLatest drops stale work when a new config arrives. A null config, a
                    // missing newsfeed section or a disabled one all hide the item.
                    newsfeedVisibilityJob = lifecycleScope.launch {
                        commonViewModel.moduleConfigBuildingFlow.collectLatest {
                            menu.findItem(R.id.action_newsfeed).isVisible = it?.newsfeed?.enabled == true
                        }
                    }
                }
            }
        }, this, Lifecycle.State.CREATED)
    }

    override fun onOfflineChanged(isOffline: Boolean) {
        // Toggles the badge that onPrepareMenu attaches to the newsfeed item.
        setBadgeVisible(getInboxBadge(), isOffline)
    }

    override fun showFilterBuildingDialog(selectedBuildingId: Long, callback: ((Building) -> Unit)?) {
        // Reads as 0 if the root has not been laid out yet, so the dialog then receives a max
        // height of 0.
        val height = vBinding.root.height
        val filterBuildingDialog = FilterBuildingDialog()
        filterBuildingDialog.arguments = bundleOf(
            "max_height" to height,
            "initial_selected_building_id" to selectedBuildingId
        )
        // With a null callback, the dialog still opens, but the selection goes nowhere.
        filterBuildingDialog.onBuildingSelected = { callback?.invoke(it) }
        filterBuildingDialog.show(supportFragmentManager, filterBuildingDialog.tag)
    }

    override fun showFilterFloorDialog(selectedFloorId: Long, callback: ((Floor) -> Unit)?) {
        val height = vBinding.root.height
        val floorDialog = FilterFloorDialog()
        floorDialog.arguments = bundleOf(
            "max_height" to height,
            "initial_selected_floor_id" to selectedFloorId
        )
        floorDialog.floorSelectedListener = { callback?.invoke(it) }
        floorDialog.show(supportFragmentManager, floorDialog.tag)
    }

    override fun showFilterDeskGroupDialog(
        selectedDeskGroupId: Long,
        buildingId: Long?,
        floorId: Long?,
        callback: ((DeskGroup) -> Unit)?
    ) {
        val height = vBinding.root.height
        val filterGroupDialog = FilterDeskGroupDialog()
        // The building and floor ids may be null; bundleOf then stores null under those keys.
        filterGroupDialog.arguments = bundleOf(
            "max_height" to height,
            "ext_building_id" to buildingId,
            "ext_floor_id" to floorId,
            "initial_selected_dr_id" to selectedDeskGroupId
        )
        filterGroupDialog.onDeskGroupSelected = { callback?.invoke(it) }
        filterGroupDialog.show(supportFragmentManager, filterGroupDialog.tag)
    }

    override fun onReservationResult(bundle: Bundle?, message: String?, isSuccess: Boolean) {
        // Success and failure share one info screen. The failure screen also offers the book-again
        // button, and whatever result it returns goes to bookingLauncher.
        InfoScreenLauncher.launch(
            context = this@DeskBookingActivity,
            options = InfoActivity.Options(
                isSuccess = isSuccess,
                message = message,
                primaryButtonText = getString(R.string.done),
                secondaryErrorButtonText = getString(R.string.book_again),
                showSecondaryButtonOnError = true,
                iconSuccessResId = R.drawable.ic_no_desk
            ),
            data = bundle,
            callbackLauncher = bookingLauncher
        )
    }

    /**
     * Each call launches a new collector in lifecycleScope, which is cancelled when the activity
     * is destroyed. The callback can therefore fire on every Success emission while the flow stays
     * open.
     */
    override fun loadBuilding(buildingId: Long, callback: ((Building) -> Unit)?) {
        lifecycleScope.launch {
            buildingViewModel.buildingUseCases.getBuildingInfo.getBuildingInfo(buildingId).collect { state ->
                when (state) {
                    is Resource.Failure,
                    is Resource.Loading -> {
                        // Loading and Failure share this branch: both hide the loading indicator
                        // and log the error only when one is attached.
                        hideLoading()
                        state.error?.let {
                            AppLogger.error(it.toString())
                        }
                    }

                    is Resource.Success -> {
                        // Success with null data is dropped, so the callback receives only
                        // non-null buildings.
                        state.data?.let {
                            callback?.invoke(it)
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
