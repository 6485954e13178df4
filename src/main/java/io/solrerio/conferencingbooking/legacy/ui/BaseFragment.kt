/*
 * Base fragment for legacy screens that connects each screen to its host activity's toolbar,
 * badges and analytics. onAttach keeps the context as toolbar host and home callbacks when it
 * implements those interfaces, onResume logs a screen view, and the final onViewCreated hands
 * setup to onViewReady. registerMenuProvider inflates the shared toolbar menu and routes its items
 * to activities. It also attaches badges and hides items based on a config flow from the
 * activity-scoped CommonViewModel. Badge visibility comes from two count flows in that view model,
 * and intentLauncher collects them again whenever an activity it launched returns.
 */
package io.solrerio.conferencingbooking.legacy.ui

import analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.badge.BadgeDrawable
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.CommonViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.home.HomeCallbacks
import io.solrerio.conferencingbooking.legacy.ui.views.newsfeed.NewsFeedActivity
import io.solrerio.conferencingbooking.legacy.ui.views.notification.NotificationActivity
import io.solrerio.conferencingbooking.legacy.ui.views.search.SearchActivity
import io.solrerio.conferencingbooking.legacy.ui.views.settings.SettingsActivity
import io.solrerio.conferencingbooking.utils.attachToolbarBadge
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.conferencingbooking.utils.handleSettingToolbar
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

abstract class BaseFragment : BaseFragment2() {

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper
    @Inject
    lateinit var sessions: SharedPreferencesStore
    /**
     * Set in onAttach only when the context implements BaseActivityActions; while null, every
     * toolbar and loading call below does nothing.
     */
    var toolbarHost: BaseActivityActions? = null
    protected var callbacks: HomeCallbacks? = null
    /**
     * activityViewModels gives all fragments of the same activity one shared instance, so badge
     * counts and module config are the activity's, not this fragment's.
     */
    protected val commonViewModel: CommonViewModel by activityViewModels()


    /**
     * Empty hooks that subclasses override to show or hide their badge, typically through
     * updateToolbarBadge.
     */
    open fun setNotificationBadgeVisible(isSetVisible: Boolean) {}
    open fun setNewsFeedBadgeVisible(isSetVisible: Boolean) {}
    /**
     * A null count counts as 0, and a badge shows only for counts above 0, e.g. null gives false
     * and 3 gives true. The collectors run in the fragment's lifecycleScope, so they outlive the
     * view and stop when the fragment is destroyed.
     */
    protected fun subscribeToBadgeCounts() {
        lifecycleScope.launch {
            commonViewModel.newsFeedBadgeCount.collectLatest { count ->
                setNewsFeedBadgeVisible((count ?: DEFAULT_VALUE) > DEFAULT_VALUE)
            }
        }
        lifecycleScope.launch {
            commonViewModel.notificationCount.collectLatest { count ->
                setNotificationBadgeVisible((count ?: DEFAULT_VALUE) > DEFAULT_VALUE)
            }
        }
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is created. The result itself is ignored; any return re-collects badge counts
     * so they reflect changes made in the launched screen.
     */
    val intentLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                subscribeToBadgeCounts()
            }

    /**
     * Has no effect when no toolbar host was attached.
     */
    protected fun updateToolbarBadge(
        badge: BadgeDrawable?,
        isSetVisible: Boolean
    ) {
        toolbarHost?.setBadgeVisible(badge, isSetVisible)
    }

    override fun onAttach(
        context: Context
    ) {
        super.onAttach(context)
        if (context is BaseActivityActions) {
            toolbarHost = context
        }
        if (context is HomeCallbacks) {
            callbacks = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears any loading indicator this screen left on the shared host.
        toolbarHost?.hideLoading()
    }

    override fun onResume() {
        super.onResume()
        // Passes no screen name; subclasses override trackScreen to supply one.
        trackScreen(null)
    }

    open fun trackScreen(
        screenName: AnalyticScreenName?
    ) {
        // The runtime subclass's simple name identifies the screen.
        analyticsHelper.logScreenView(this::class.java.simpleName, screenName)
    }

    /**
     * Final so subclasses cannot skip this chain; their view setup belongs in onViewReady.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady(savedInstanceState)
    }

    abstract fun onViewReady(
        savedInstanceState: Bundle?
    )

    /**
     * The provider is bound to viewLifecycleOwner at RESUMED, so the menu shows only while the
     * view is resumed and is removed when the view is destroyed. extData is forwarded as the
     * "ext_data" extra to every screen opened from the menu.
     */
    protected fun registerMenuProvider(
        extData: Bundle? = null,
        hideMenuList: List<Int>? = null,
        launchers: Map<String, ActivityResultLauncher<Intent>>? = null,
    ) {
        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {

            // Holds the current config collector so a later onPrepareMenu can cancel it.
            private var configJob: Job? = null

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

                // Returns true for the three handled ids and false for any other, leaving that
                // item to other providers.
                when (menuItem.itemId) {
                    R.id.action_newsfeed -> openNewsFeed(extData = extData)
                    R.id.action_search -> {
                        // Search goes through intentLauncher, so returning from search refreshes
                        // badge counts; on that path "ext_data" is added only when extData is
                        // non-null.
                        val searchLauncher: ActivityResultLauncher<Intent>? = intentLauncher
                        val appContext = requireActivity()
                        when (searchLauncher) {
                            null -> appContext.startActivity(
                                Intent(appContext, SearchActivity::class.java).also {
                                    it.putExtra("ext_data", extData)
                                }
                            )

                            else -> searchLauncher.launch(
                                Intent(appContext, SearchActivity::class.java).also {
                                    extData?.let { ed ->
                                        it.putExtra("ext_data", ed)
                                    }
                                }
                            )
                        }
                    }
                    // The launcher is looked up under "launch_notification"; with no map or no
                    // such key, openNotifications falls back to a plain startActivity.
                    R.id.action_notification -> openNotifications(
                        extData = extData,
                        notificationLauncher = launchers?.get("launch_notification")
                    )

                    else -> return false
                }
                return true
            }

            override fun onCreateMenu(
                menu: Menu,
                menuInflater: MenuInflater
            ) {
                menuInflater.inflate(R.menu.menu_toolbar_legacy, menu)
            }

            override fun onPrepareMenu(
                menu: Menu
            ) {

                // Badges are attached to the newsfeed and notification items only when a host with
                // a toolbar exists.
                this@BaseFragment.toolbarHost?.let { actions ->
                    actions.getToolbar()?.also { toolbar ->

                        attachToolbarBadge(
                            actions.getInboxBadge(),
                            toolbar,
                            R.id.action_newsfeed,
                            false
                        )
                        attachToolbarBadge(
                            actions.getBadge(),
                            toolbar,
                            R.id.action_notification,
                            false
                        )

                        // The settings action opens SettingsActivity with the same "ext_data"
                        // extra.
                        handleSettingToolbar(toolbar) {

                            val appContext = requireActivity()
                            appContext.startActivity(
                                Intent(appContext, SettingsActivity::class.java).also {
                                    it.putExtra("ext_data", extData)
                                }
                            )
                        }
                    }
                }

                // Declared outside the collector, so once set it stays true for every later config
                // emission collected by this onPrepareMenu call. Each onPrepareMenu call replaces
                // the previous collector with a new one.
                var hasNewsFeedMenuExcluded = false

                // Cancelling first keeps a single collector per provider, so repeated
                // onPrepareMenu calls do not stack collectors that write to the same menu.
                configJob?.cancel()
                configJob = viewLifecycleOwner.lifecycleScope.launch {
                    commonViewModel.moduleConfigBuildingFlow
                        .collectLatest { configEntity ->
                            val isNewsfeedEnabled = configEntity?.newsfeed?.enabled ?: false
                            // Every id in hideMenuList is hidden on each emission. Example: with
                            // hideMenuList = [action_newsfeed], the newsfeed item stays hidden
                            // even when config enables newsfeed.
                            hideMenuList?.listIterator()?.run {
                                while (hasNext()) {
                                    val id = next()
                                    if (id == R.id.action_newsfeed) {
                                        hasNewsFeedMenuExcluded = true
                                    }
                                    menu.findItem(id)?.isVisible = false
                                }
                            }
                            // Otherwise the newsfeed item follows config, and a missing config or
                            // newsfeed section hides it.
                            if (!hasNewsFeedMenuExcluded) {
                                menu.findItem(R.id.action_newsfeed)?.isVisible =
                                    isNewsfeedEnabled
                            }
                        }
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * With no launcher, the activity starts without result handling and "ext_data" is always put,
     * even when null; with a launcher, the extra is added only when extData is non-null.
     */
    protected fun openNotifications(
        extData: Bundle? = null,
        notificationLauncher: ActivityResultLauncher<Intent>?
    ) {
        val appContext = requireActivity()
        when (notificationLauncher) {
            null -> appContext.startActivity(
                Intent(appContext, NotificationActivity::class.java).also {
                    it.putExtra("ext_data", extData)
                }
            )

            else -> notificationLauncher.launch(
                Intent(appContext, NotificationActivity::class.java).also {
                    extData?.let { ed ->
                        it.putExtra("ext_data", ed)
                    }
                }
            )
        }
    }

    /**
     * Always a plain startActivity, so returning from the news feed does not trigger a badge
     * refresh.
     */
    protected fun openNewsFeed(
        extData: Bundle? = null
    ) {
        val appContext = requireActivity()
        appContext.startActivity(
            Intent(appContext, NewsFeedActivity::class.java).also {
                it.putExtra("ext_data", extData)
            }
        )
    }

    /**
     * DEFAULT_VALUE is both the fallback for null counts and the threshold a count must exceed to
     * show a badge.
     */
    companion object {
        // Default value of newsfeed and notification count.
        private const val DEFAULT_VALUE: Int = 0
    }
}
