/*
 * Hosts a notification fragment under a toolbar. When it leaves through clearFocus, it hands the
 * caller the notifications it was last told about whose status is not "opened".
 * onNotificationsChanged filters and stores the list, and clearFocus puts that list in the result
 * intent under "ext_data", then finishes. The up button routes through clearFocus.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.notification

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import app.binding.ActivityNotificationBinding
import io.solrerio.conferencingbooking.databinding.AppbarDefaultBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Notification
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName

class NotificationActivity : BaseActivity(), NotificationView {
    // Binds the layout by hand, failing with the id of the first required view that is missing
    val binding: ActivityNotificationBinding by lazy {
        val view = layoutInflater.inflate(
            R.layout.activity_notification, null, false
        )
        // Starts at the app bar id so a missing app bar is reported; the id switches to the
        // container only once the app bar is found.
        var missingId = R.id.appbar_default
        val appbar = ViewBindings.findChildViewById<View>(view, R.id.appbar_default)
        if (appbar != null) {
            val appbarBinding = AppbarDefaultBinding.bind(appbar)
            if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.container_notification) != null) {
                // Assumes the layout root is a ConstraintLayout; the container is only checked for
                // presence, not stored in the binding.
                return@lazy ActivityNotificationBinding(view as ConstraintLayout, appbarBinding)
            }
            missingId = R.id.container_notification
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    var notifications: List<Notification> = emptyList()
    override fun clearFocus() {
        // With nothing stored, no result is set, so the caller gets the default cancelled result.
        if(notifications.isNotEmpty()) {
            val intent = Intent()
            intent.putExtra("ext_data", bundleOf("ext_notification" to ArrayList(notifications)))
            setResult(RESULT_OK, intent)
        }

        finish()
    }

    override fun onNotificationsChanged(notifications: ArrayList<Notification>) {
        val items: MutableList<Notification> = mutableListOf()
        // An empty incoming list leaves the stored list untouched: reporting [A] then [] still
        // returns [A].
        if(notifications.isNotEmpty()) {
            notifications.forEach {
                val item = it as Notification
                // Statuses "opened", "new", "read" keep two items.
                if(item.status != "opened") items.add(item)
            }

            this.notifications = items
        }
    }

    override fun setupViews() {
        val notificationFragment = NotificationFragment()
        // replace swaps out any fragment already in the container.
        supportFragmentManager.beginTransaction().replace(R.id.container_notification, notificationFragment)
            .commit()
    }

    override fun trackScreen(name: AnalyticScreenName?) {
        // Ignores the passed name and always reports INBOX_PAGE.
        super.trackScreen(AnalyticScreenName.INBOX_PAGE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // First access runs the lazy binding, so a missing view throws here in onCreate.
        setContentView(binding.rootView)

        setSupportActionBar(binding.appbarDefault.toolbar as MaterialToolbar)
        supportActionBar?.apply {
            this.title = getString(R.string.notifications)
            setDisplayHomeAsUpEnabled(true)
        }

        registerBackHandler()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up goes through clearFocus so the result is set before finishing.
                clearFocus()
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)

            }
        }
    }
}
