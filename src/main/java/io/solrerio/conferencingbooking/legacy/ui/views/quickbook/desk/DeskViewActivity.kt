/*
 * Shows a desk picker for a time range, floor and desk group that arrive in the launching intent's
 * "ext_data" bundle, and returns the chosen data to the caller. onCreate inflates the views, reads
 * the extras into fields and sets up the toolbar menu. setupViews reads those same fields to fill
 * the sub header, builds the tabbed pager from the same bundle and requests the desk list, so it
 * must run after onCreate has parsed the extras. The pages report back through DeskCallback:
 * onRefresh returns to the first tab, and onDataReady finishes with RESULT_OK.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import adapters.DeskPagerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.ActivityDeskViewBinding
import app.binding.HomeToolbarBinding
import app.binding.SubHeaderBinding
import app.resources.DateUtils
import utils.formatDate
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.newsfeed.NewsFeedActivity
import io.solrerio.conferencingbooking.legacy.ui.views.notification.NotificationActivity
import io.solrerio.conferencingbooking.legacy.ui.views.search.SearchActivity
import io.solrerio.conferencingbooking.legacy.ui.views.settings.SettingsActivity
import io.solrerio.conferencingbooking.utils.attachToolbarBadge
import io.solrerio.conferencingbooking.utils.handleSettingToolbar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Calendar

class DeskViewActivity : BaseActivity(), DeskCallback {
    // Data
    private lateinit var vpAdapter: DeskPagerAdapter
    /**
     * Null when the intent has no "ext_data" extra. It is also passed unchanged to the pager
     * adapter, so the pages get the same extras.
     */
    private var activityBundle: Bundle? = null
    private var floor: Floor? = null
    private var deskGroup: DeskGroup? = null
    /**
     * Epoch milliseconds from "ext_time_from" and "ext_time_to". They stay 0 when the bundle is
     * missing, and Calendar then shows the epoch.
     */
    private var startTime = 0L
    private var endTime = 0L
    /**
     * Formatted start and end strings, rebuilt on each setupViews call.
     */
    private var dates: List<String> = listOf()

    // Binding: bind the required views, failing on the first missing one
    private val binding by lazy {
        // There is no parent here, so the root is returned detached and later cast to
        // ConstraintLayout.
        val rootView = layoutInflater.inflate(R.layout.activity_desk_view, null, false)
        // missingId is moved forward before each lookup, so a failure names the first view that is
        // absent. For example, if the app bar and buttons exist but tab_desk_view does not, the
        // message names tab_desk_view.
        var missingId = R.id.appbar_home
        val appbarHome: View? = rootView.findViewById<View>(R.id.appbar_home)
        if (appbarHome != null) {
            val appbarHomeBinding = HomeToolbarBinding.bind(appbarHome)
            missingId = R.id.box_desk_view_buttons
            if (rootView.findViewById<LinearLayoutCompat>(R.id.box_desk_view_buttons) != null) {
                missingId = R.id.btn_desk_view_back
                val backButton: MaterialButton? = rootView.findViewById(R.id.btn_desk_view_back)
                if (backButton != null) {
                    missingId = R.id.tab_desk_view
                    val tabLayout: TabLayout? = rootView.findViewById(R.id.tab_desk_view)
                    if (tabLayout != null) {
                        missingId = R.id.view_sub_header
                        val subHeader: View? = rootView.findViewById<View>(R.id.view_sub_header)
                        if (subHeader != null) {
                            val subHeaderBinding = SubHeaderBinding.bind(subHeader)
                            missingId = R.id.vp_desk_view
                            val viewPager: ViewPager2? = rootView.findViewById(R.id.vp_desk_view)
                            if (viewPager != null) {
                                return@lazy ActivityDeskViewBinding(
                                    rootView as ConstraintLayout,
                                    appbarHomeBinding,
                                    backButton,
                                    tabLayout,
                                    subHeaderBinding,
                                    viewPager
                                )
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" name for the error message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    // ViewModel
    private val viewModel by viewModels<DeskViewModel>()

    /**
     * Offline state is shown through the inbox badge, which onPrepareMenu attaches to the newsfeed
     * item.
     */
    override fun onOfflineChanged(isOffline: Boolean) {
        setBadgeVisible(getInboxBadge(), isOffline)
    }

    /**
     * Loading state is shown through the badge that onPrepareMenu attaches to the notification
     * item.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        setBadgeVisible(getBadge(), isLoading)
    }

    override fun setupViews() {
        subscribeToNewsFeedCount()
        subscribeToNotificationCount()
        // Button
        binding.btnDeskViewBack.setOnClickListener {
            finish()
        }

        // Sub header
        binding.subHeader.apply {
            root.isVisible = true
            timezoneText.text = timeZone
            buildingText.text = ""
            // A non-empty floor name gets a leading comma: "Level 3" becomes ", Level 3", while a
            // null or empty name gives "".
            floorText.text = floor?.name?.takeIf { it.isNotEmpty() }?.let { ", $it" }.orEmpty()

            // Date time text
            val startCalendar = Calendar.getInstance().apply { timeInMillis = startTime }
            val endCalendar = Calendar.getInstance().apply { timeInMillis = endTime }

            // The timestamps are formatted to strings and then parsed back with the ISO-like
            // pattern in "en" to get Date values for display.
            dates = listOf(
                startCalendar.time.formatDate(),
                endCalendar.time.formatDate()
            )

            val startDate = DateUtils.parseStringToDate(dates[0], DateUtils.YYYY_MM_DD_T_HH_MM_SS_Z, "en")
            val endDate = DateUtils.parseStringToDate(dates[1], DateUtils.YYYY_MM_DD_T_HH_MM_SS_Z, "en")

            // Shows the full start date-time, then the end as a 24-hour time only. If the end
            // fails to parse, it falls back to epoch 0.
            datetimeText.text = DateUtils.formatDefaultDateTime(
                startDate,
                locale,
                timeZone
            ) + " - " + DateUtils.formatTime24(endDate?.time ?: 0L, locale, timeZone)
        }

        //Fragment
        vpAdapter = activityBundle.run { DeskPagerAdapter(this@DeskViewActivity, this) }

        //Viewpager
        binding.vpDeskView.apply {
            // Swiping is off, so pages change only through the tabs or setCurrentItem.
            isUserInputEnabled = false
            adapter = vpAdapter
        }

        //Tab Layout
        TabLayoutMediator(
            binding.tabDeskView,
            binding.vpDeskView
        ) { tab, position ->
            tab.text = vpAdapter.getPageTitle(position)
        }.attach()

        // Load desk list
        viewModel.getDeskList(null, floor?.id, deskGroup?.id, null)
    }

    /**
     * Called from the pages through DeskCallback.
     */
    override fun onRefresh() {
        // Go back to the first page
        binding.vpDeskView.setCurrentItem(INITIAL_PAGE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first access to binding triggers the lazy inflation, so a missing required view
        // throws here.
        setContentView(binding.root)

        activityBundle = intent?.getBundleExtra("ext_data")
        activityBundle?.run {
            // Get time from params and store
            startTime = getLong("ext_time_from")
            endTime = getLong("ext_time_to")

            // API 33 and above use the typed getParcelable; older versions use the deprecated
            // untyped form.
            deskGroup = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(
                    "ext_desk_group",
                    DeskGroup::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                getParcelable("ext_desk_group")
            }

            floor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("ext_floor", Floor::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable("ext_floor")
            }
        }

        setSupportActionBar(binding.appbarHome.toolbar as MaterialToolbar)

        // Stored in the base class field that onPrepareMenu reads.
        toolbar = binding.appbarHome.toolbar as MaterialToolbar
        lifecycleScope.launch {
            // Each building config emission registers a MenuProvider that captures that emission's
            // newsfeed flag. The provider is bound to this activity's lifecycle at CREATED.
            commonViewModel.moduleConfigBuildingFlow.collectLatest { building ->
                val newsfeed = building?.newsfeed?.enabled ?: false
                addMenuProvider(object : MenuProvider {
                    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                        menuInflater.inflate(R.menu.menu_toolbar_legacy, menu)
                    }

                    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                        return when (menuItem.itemId) {
                            // Each navigation starts the target and finishes this activity without
                            // setResult, so the caller receives RESULT_CANCELED.
                            R.id.action_newsfeed -> {
                                startActivity(Intent(this@DeskViewActivity, NewsFeedActivity::class.java).apply {
                                    // The extra is set to an explicit null bundle under the usual
                                    // key.
                                    putExtra("ext_data", null as Bundle?)
                                })
                                finish()
                                true
                            }

                            R.id.action_search -> {
                                startActivity(Intent(this@DeskViewActivity, SearchActivity::class.java).apply {
                                    // The search screen is told its origin through "ext_origin".
                                    putExtra("ext_data", bundleOf("ext_origin" to "HomeFragment"))
                                })
                                finish()
                                true
                            }

                            R.id.action_notification -> {
                                startActivity(Intent(this@DeskViewActivity, NotificationActivity::class.java).apply {
                                    putExtra("ext_data", null as Bundle?)
                                })
                                finish()
                                true
                            }

                            else -> false
                        }
                    }

                    override fun onPrepareMenu(menu: Menu) {
                        // Badges and the settings handler are attached only when a toolbar is set.
                        toolbar?.let { toolbar ->
                            attachToolbarBadge(getInboxBadge(), toolbar, R.id.action_newsfeed, false)
                            attachToolbarBadge(getBadge(), toolbar, R.id.action_notification, false)

                            // The settings action also finishes this activity after launching
                            // SettingsActivity.
                            handleSettingToolbar(toolbar) {
                                startActivity(Intent(this@DeskViewActivity, SettingsActivity::class.java).apply {
                                    putExtra("ext_data", null as Bundle?)
                                })
                                finish()
                            }

                            // Hides the newsfeed action when the building config has it disabled.
                            menu.findItem(R.id.action_newsfeed).isVisible = newsfeed
                        }
                    }
                }, this@DeskViewActivity, Lifecycle.State.CREATED)
            }
        }
    }

    /**
     * Returns the bundle from the page under "ext_data" with RESULT_OK, then closes.
     */
    override fun onDataReady(bundle: Bundle?) {
        Intent().also { intent ->
            intent.putExtra("ext_data", bundle)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }


    companion object {
        /**
         * Index of the first tab, used by onRefresh.
         */
        private const val INITIAL_PAGE = 0
    }
}
