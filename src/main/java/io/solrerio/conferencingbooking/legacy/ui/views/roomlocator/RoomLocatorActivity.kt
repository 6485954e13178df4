/*
 * Shows where a room sits on its floor plan, then hands the downloaded plan image to
 * RoomLocatorTarget. onCreate sets the content view and toolbar menu, and reads the Room from the
 * "ext_room" entry of the "ext_data" bundle into the room field. setupViews fills the sub-header
 * from the session and loads that room's floor through FloorViewModel's use case. Every toolbar
 * action opens another screen and finishes this one.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.roomlocator

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import io.solrerio.conferencingbooking.databinding.ActivityRoomLocatorBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.views.newsfeed.NewsFeedActivity
import io.solrerio.conferencingbooking.legacy.ui.views.notification.NotificationActivity
import io.solrerio.conferencingbooking.legacy.ui.views.search.SearchActivity
import io.solrerio.conferencingbooking.legacy.ui.views.settings.SettingsActivity
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.attachToolbarBadge
import io.solrerio.conferencingbooking.utils.handleSettingToolbar
import io.solrerio.core.extensions.AppLogger
import io.solrerio.core.extensions.AppUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RoomLocatorActivity : BaseActivity() {
    /**
     * Inflated lazily on first access; onCreate's setContentView is the first use shown here, so
     * later reads share that one view tree.
     */
    val binding by lazy { ActivityRoomLocatorBinding.inflate(layoutInflater) }
    private val viewModel: FloorViewModel by viewModels()

    /**
     * Null when the intent lacks the "ext_data" bundle or "ext_room" entry; then setupViews fills
     * only the sub-header and loads no plan.
     */
    private var room : Room? = null
    /**
     * Holds the single collector of module config for the menu, so a later onPrepareMenu can
     * cancel it before starting a new one.
     */
    private var menuConfigJob: Job? = null

    override fun setupViews() {
        showDialog(null)

        binding.inclSubHeader.root.visibility = View.VISIBLE
        //set text
        val timeZone = sessions.timeZone
        binding.inclSubHeader.tvSubHeaderTimezone.text = timeZone
        sessions.user?.let { user->
            binding.inclSubHeader.tvSubHeaderBuilding.text = user.preferredBuilding?.name ?: ""
            // floor: ", $it" or ""
            binding.inclSubHeader.tvSubHeaderFloor.text = (user.preferredFloor?.name ?: "").let {
                if (it.isNotEmpty()) {
                    ", $it"
                } else ""
            }
            binding.inclSubHeader.tvSubHeaderDatetime.text = DateUtils.currentDateTime(sessions.languageCode, timeZone)
        }

        binding.btnRoomLocatorBack.setOnClickListener {
            finish()
        }

        // Covers both a null room and a room without a floor; neither reaches the load below, so
        // loading is hidden here.
        if (room?.floor == null) hideLoading()
        // load the floor plan of the room's floor
        room?.let { room ->
            room.floor?.let { floor ->
                val floorId = AppUtils.orZero(floor.id)
                lifecycleScope.launch {
                    // Loading and Empty do nothing, so loading stays shown until Success or
                    // Failure arrives.
                    viewModel.floorUseCases.getFloorDetailLegacy(floorId).collect { response ->
                        when (response) {
                            is Resource.Loading, is Resource.Empty -> {
                            }

                            is Resource.Success -> {
                                val currentFloor = response.data
                                if (currentFloor?.floorPlanUrl?.startsWith("http") != true) hideLoading()
                                currentFloor?.floorPlanUrl?.let { floorPlanUrl ->
                                    if (floorPlanUrl.startsWith("http")) {
                                        // load the floor plan bitmap, sized to the zoom layout's width
                                        val imageSize = binding.zlRoomLocator.width
                                        // The bitmap goes to RoomLocatorTarget, which gets the
                                        // binding, this activity and the room to draw with.
                                        Glide.with(this@RoomLocatorActivity)
                                            .asBitmap()
                                            .load(floorPlanUrl)
                                            .apply(
                                                RequestOptions()
                                                    .override(imageSize, imageSize)
                                            )
                                            .into(
                                                RoomLocatorTarget(binding, this@RoomLocatorActivity, room)
                                            )
                                    }
                                }
                            }

                            is Resource.Failure -> {
                                // On failure, loading is hidden and the error is only logged; no
                                // plan is shown.
                                hideLoading()
                                AppLogger.d("error: ${response.error}")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.appbarHome.toolbar)
        supportActionBar?.title = getString(R.string.room_location)

        // Added for Lifecycle.State.RESUMED, so the menu is present only while this activity is
        // resumed.
        addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_toolbar_legacy, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                getToolbar()?.let { appToolbar ->
                    attachToolbarBadge(getInboxBadge(), appToolbar, R.id.action_newsfeed, false)
                    attachToolbarBadge(getBadge(), appToolbar, R.id.action_notification, false)

                    // The settings entry opens SettingsActivity with a null "ext_data" bundle and
                    // finishes this activity.
                    handleSettingToolbar(appToolbar) {
                        val intent = Intent(this@RoomLocatorActivity, SettingsActivity::class.java)
                        intent.putExtra("ext_data", null as Bundle?)
                        startActivity(intent)
                        finish()
                    }
                }

                // onPrepareMenu can run many times; cancelling first keeps only one collector
                // writing to the menu.
                menuConfigJob?.cancel()
                menuConfigJob = lifecycleScope.launch { 
                    commonViewModel.moduleConfigBuildingFlow
                        .collectLatest { moduleConfig ->
                            val isFeedEnabled = moduleConfig?.newsfeed?.enabled ?: false
                            // A null config, or a null newsfeed entry, leaves the newsfeed item
                            // hidden; collectLatest drops stale values so only the latest config
                            // applies.
                            menu.findItem(R.id.action_newsfeed).isVisible = isFeedEnabled
                        }

                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Each known item starts its screen and finishes this one, so back does not return
                // here.
                when (menuItem.itemId) {
                    R.id.action_notification -> {
                        val intent = Intent(this@RoomLocatorActivity, NotificationActivity::class.java)
                        intent.putExtra("ext_data", null as Bundle?)
                        startActivity(intent)
                        finish()
                    }
                    R.id.action_newsfeed -> {
                        val intent = Intent(this@RoomLocatorActivity, NewsFeedActivity::class.java)
                        intent.putExtra("ext_data", null as Bundle?)
                        startActivity(intent)
                        finish()
                    }
                    R.id.action_search -> {
                        val intent = Intent(this@RoomLocatorActivity, SearchActivity::class.java)
                        // Only search passes an origin, "HomeFragment", in its "ext_data" bundle;
                        // the other targets get a null bundle.
                        intent.putExtra("ext_data", bundleOf("ext_origin" to "HomeFragment"))
                        startActivity(intent)
                        finish()
                    }
                    else -> return false
                }

                return true
            }
        }, this, Lifecycle.State.RESUMED)

        intent?.getBundleExtra("ext_data")?.let { bundle ->
            if (Build.VERSION.SDK_INT >= 33) {
                room = bundle.getParcelable("ext_room", Room::class.java)
            } else {
                room = bundle.getParcelable("ext_room")
            }
        }

    }
}
