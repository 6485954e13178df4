/*
 * Robolectric tests sign in, act on screens through AppHost and then check the screen, the
 * server's data through serverCall, or the StubServer's console log. Each test opens its own
 * StubServer inside use, so it is closed when the test ends or fails. Push messages enter through
 * PushDelivery, which hands data or a new token to a MyFirebaseMessaging service set up by
 * Robolectric. Several tests first change Robolectric's state (network capabilities, WorkManager's
 * static instances, process importance, granted permissions) so the app takes the path it would on
 * a device.
 */
package io.solrerio.conferencingbooking.jobs

import android.content.Intent
import android.os.Bundle
import io.solrerio.conferencingbooking.utils.fcm.MyFirebaseMessaging
import org.robolectric.Robolectric
import standin.PushDelivery
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.host.dialogView
import io.solrerio.conferencingbooking.host.me
import io.solrerio.conferencingbooking.host.serverCall
import io.solrerio.conferencingbooking.legacy.ui.views.newsfeed.NewsFeedActivity
import io.solrerio.conferencingbooking.legacy.ui.views.notification.NotificationActivity
import io.solrerio.conferencingbooking.legacy.ui.views.settings.SettingsActivity
import io.solrerio.conferencingbooking.legacy.ui.views.updatepreferedloc.UpdatePreferredLocActivity
import io.solrerio.conferencingbooking.host.clickInDialog
import io.solrerio.conferencingbooking.host.tap
import io.solrerio.conferencingbooking.presentation.login.MultiOrgLoginActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import com.google.android.material.chip.ChipGroup
import java.io.File
import androidx.work.impl.WorkManagerImpl
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowDialog
import app.di.AppComponent
import io.solrerio.conferencingbooking.App
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.ViewModelProvider
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.OnboardingConfirmDialog
import io.solrerio.conferencingbooking.legacy.ui.views.home.HomeActivity
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.HomeViewModel
import tooltip.TooltipDialogFragment

/** Notifications, news, push, workers, service request, settings, feedback, tour. */
@RunWith(RobolectricTestRunner::class)
class MoreTest {

    @Test
    fun notificationsAreListedAndAtapMarksOneRead() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            host.click(R.id.ivNotification)
            host.awaitStarted(NotificationActivity::class.java)
            // Waits until the list holds exactly two rows, the count the server's notifications
            // produce.
            val list = host.await { host.current.findViewById<RecyclerView>(R.id.rv_notification)?.takeIf { it.childCount == 2 } }
            assertEquals("New post", list.getChildAt(0).findViewById<TextView>(R.id.tv_vh_notification_subject).text.toString())
            // The first row must be the post notification; clicking it must hide its new marker.
            list.getChildAt(0).performClick()
            host.await { list.getChildAt(0).findViewById<View>(R.id.tv_vh_notification_new).visibility == View.GONE }
            // The server must then record that notification as opened; it is found by subject, so
            // the server's order does not matter.
            val statuses = JSONObject(serverCall("GET", "/p/notification/api/v1/public/scheduling/push-notif").second).getJSONArray("data")
            assertEquals("opened", (0 until statuses.length()).map { statuses.getJSONObject(it) }.first { it.getString("subject") == "New post" }.getString("status"))
        }
    }

    @Test
    fun newsFeedIsListedAndAPostOpens() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            host.click(R.id.ivNewsfeed)
            host.awaitStarted(NewsFeedActivity::class.java)
            // Waits for three rows; titles are compared as a set because order is not checked, and
            // the fire drill post is opened at whatever index it landed.
            val list = host.await { host.current.findViewById<RecyclerView>(R.id.rv_news_feed)?.takeIf { it.childCount == 3 } }
            val titles = (0 until 3).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_vh_newsfeed_title).text.toString() }
            assertEquals(setOf("Welcome to HQ Tower", "Level 2 boardroom needs approval", "Fire drill on Friday"), titles.toSet())
            list.getChildAt(titles.indexOf("Fire drill on Friday")).performClick()
            // The detail screen must show the title of the post that was clicked.
            host.await { host.current.findViewById<TextView>(R.id.tv_newsfeed_detail_title)?.text?.toString() == "Fire drill on Friday" }
        }
    }

    /** Settings opens as the legacy toolbars open it (the new main screen has no way there). */
    private fun AppHost.openSettings(): SettingsActivity {
        // Signs in, then starts SettingsActivity from the current activity with an explicit null
        // ext_data extra, and returns the activity AppHost.start built.
        signIn("emma@acme.test")
        return start(Intent(current, SettingsActivity::class.java).putExtra("ext_data", null as Bundle?)) as SettingsActivity
    }

    @Test
    fun settingsSignOutReturnsToLogin() {
        StubServer().use {
            val host = AppHost()
            host.openSettings()
            host.click(R.id.btn_logout)
            // Confirms in the dialog by clicking its yes view directly; success is the login
            // screen starting.
            host.dialogView<View>(R.id.tv_yes_confirm).performClick()
            host.awaitStarted(MultiOrgLoginActivity::class.java)
        }
    }

    @Test
    fun settingsSendsTheNewPreferredLocationAndLanguage() {
        StubServer().use {
            val host = AppHost()
            val settings = host.openSettings()
            // Choosing a building and then a floor must start UpdatePreferredLocActivity;
            // afterwards the server must hold floor 21 and building 2.
            host.click(R.id.menu_preferedlocation)
            host.tap("Harbour Office")
            host.tap("Ground Floor")
            host.awaitStarted(UpdatePreferredLocActivity::class.java)
            host.await { me().optJSONObject("preferredFloor")?.optLong("id") == 21L }
            assertEquals(2L, me().getLong("preferredBuildingId"))

            // Clicks the language entry on the settings activity returned by openSettings, not on
            // host.current.
            settings.findViewById<View>(R.id.menu_language).performClick()
            host.tap("Japanese")
            host.clickInDialog(R.id.btn_ok)
            // Here the stored value must be the language's name, Japanese.
            host.await { me().getString("preferredLang") == "Japanese" }
        }
    }

    /**
     * Data of a check-in reminder for a room reservation; event_title is the text the reminder
     * dialog must show. The foreground and background push tests share it.
     */
    private val reminder = mapOf("reminder_type" to "CHECK_IN", "type" to "room-reservation", "event_id" to "42",
        "event_title" to "Design review", "space_name" to "Orchid", "event_time" to "14:00 - 15:00")

    @Test
    fun aPushedReminderShowsItsDialog() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            // Delivers the reminder while the app is in the foreground; the reservation dialog
            // must show the event's title.
            PushDelivery.deliver(Robolectric.setupService(MyFirebaseMessaging::class.java), "reminder", reminder)
            host.await { host.dialogView<TextView>(R.id.tv_dialog_reservation_notif_title).text?.toString()?.takeIf { it == "Design review" } }
        }
    }

    @Test
    fun aNewPushTokenIsSentWhenTheAppComesBack() {
        StubServer().use { server ->
            val host = AppHost()
            host.signIn("emma@acme.test")
            // Issues a new push token after sign-in; pausing and resuming the last started
            // activity must then send it, seen as a POST answered with 200 in the server console.
            PushDelivery.newToken(Robolectric.setupService(MyFirebaseMessaging::class.java))
            host.started.last().pause().resume()
            host.await { "POST /p/notification/api/v1/public/scheduling/push-notif/token HTTP/1.1\" 200" in server.console() }
        }
    }

    @Test
    fun aPushWithoutDataShowsNoDialog() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            // Same push type but with empty data; after 500 ms no showing dialog may contain the
            // reminder title view.
            PushDelivery.deliver(Robolectric.setupService(MyFirebaseMessaging::class.java), "reminder", emptyMap())
            host.settle(500)
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.tv_dialog_reservation_notif_title) != null })
        }
    }

    @Test
    fun aPushedNotificationInTheBackgroundIsPostedByTheLibrary() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            // Pauses and stops the last activity so none is visible.
            host.started.last().pause().stop()
            // the host lowers a process without a visible activity out of the foreground; Robolectric leaves it there
            val am = host.current.getSystemService(ActivityManager::class.java)
            // Reports this process with cached importance, so the push arrives while the app
            // counts as in the background.
            shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
                pid = android.os.Process.myPid(); importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
            // The two extra arguments give the push a title and a body; exactly one notification,
            // titled Check in, must then be posted.
            PushDelivery.deliver(Robolectric.setupService(MyFirebaseMessaging::class.java), "reminder", reminder, "Check in", "Design review")
            val posted = shadowOf(host.current.getSystemService(NotificationManager::class.java)).allNotifications
            assertEquals(listOf("Check in"), posted.map { it.extras.getString(Notification.EXTRA_TITLE) })
        }
    }

    // Workers

    @Test
    fun leavingAscreenSyncsNotificationsAndNewsIntoTheLocalStore() {
        StubServer().use {
            val host = AppHost()
            val cm = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>().getSystemService(ConnectivityManager::class.java)   // a device's network is validated
            // Marks the active network as having internet and as validated, so the scheduled sync
            // sees a usable connection.
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
            // Robolectric keeps WorkManager's static instance from earlier tests (a process would not): start this app's own
            listOf("sDelegatedInstance", "sDefaultInstance").forEach { WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
            // Gives the app a WorkManager built after the reset above, so work scheduled by its
            // activities uses it.
            App.getInstance().workManager = androidx.work.WorkManager.getInstance(App.getInstance())
            host.openSettings()
            host.started.last().pause()   // BaseActivity.onPause schedules the sync work
            // Reads the notification table straight from the app's local database through the
            // generated component; await retries until the sync has written rows.
            val dao = ((App.getInstance().generatedComponent()) as AppComponent).database.get().getNotificationDao()
            val rows = host.await { runBlocking { dao.getAll() }.takeIf { it.isNotEmpty() } }
            assertEquals(listOf("New post"), rows.map { it.subject })   // the one without a type is dropped
            // The news table must then hold the same three posts the feed screen lists.
            val news = host.await { runBlocking { (App.getInstance().generatedComponent() as AppComponent).database.get().getNewsFeedDao().getAll() }.takeIf { it.isNotEmpty() } }
            assertEquals(setOf("Welcome to HQ Tower", "Level 2 boardroom needs approval", "Fire drill on Friday"), news.map { it.title }.toSet())
        }
    }

    // Service request

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // decodes the picked photos
    fun aServiceRequestWithTwoPhotosReachesTheServer() {
        StubServer().use { server ->
            shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>())
                .grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES)
            val host = AppHost()
            host.signIn("emma@acme.test")
            // Advances the main looper by one second before the booking button is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))   // past the menu's double-tap guard
            // Opens the booking menu and then its service request entry; animate lets each sheet
            // slide in before the next click.
            host.click(R.id.btnBooking)
            host.animate()
            host.click(R.id.tvServiceRequest)
            host.animate()
            val categories = host.view<RecyclerView>(R.id.rv_category_service_request)
            // Chooses the first category, then the first sub-category chip in the dialog that
            // opens.
            host.await { categories.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
            host.await { host.dialogView<ChipGroup>(R.id.cg_service_request_sub_category).getChildAt(0) }.performClick()
            host.dialogView<EditText>(R.id.et_service_request_location).setText("Level 2 kitchen")
            host.dialogView<EditText>(R.id.et_service_request_detail).setText("The tap is leaking")
            // The first photo goes in through the evidence row, the second through the second
            // image slot.
            pickPhoto(host, R.id.ll_service_request_evidence_upload)
            pickPhoto(host, R.id.iv_upload_image_2)
            host.dialogView<View>(R.id.btn_service_request_submit).performClick()
            // The confirmation must name request #1, and the console must log that request from
            // the signed-in email with 2 photos, the typed location and some subcategory word.
            host.await { host.dialogView<TextView>(R.id.tvEventMessage).text?.toString()?.startsWith("Your request Service request #1 submitted was sent.") }
            assertTrue(server.console(), server.console().contains(Regex("service request. #1 .* from emma@acme.test, 2 photos: .*'locationDetail': 'Level 2 kitchen', 'subcategory': '\\w+")))
        }
    }

    /** Taps [slot] of the request's photos (the row itself for the first), chooses the gallery and answers the photo picker with a new image. */
    private fun pickPhoto(host: AppHost, slot: Int) {
        // When the slot is a LinearImageThumbnail its first child takes the click; any other view
        // is clicked itself.
        val tapped = host.dialogView<View>(slot)
        ((tapped as? io.solrerio.conferencingbooking.legacy.ui.components.image.LinearImageThumbnail)?.getChildAt(0) ?: tapped).performClick()
        host.dialogView<View>(R.id.tv_option_gallery).performClick()
        host.settle(300)
        // Choosing the gallery starts an activity for result, which is answered with a 640x480
        // PNG; the file is named after slot so the two photos are separate files.
        val picker = shadowOf(host.current).nextStartedActivityForResult
        val image = File(host.current.cacheDir, "photo-$slot.png").apply {
            outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(host.current).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        host.settle(500)
    }

    /** Lets the sheets' slide animations run on Robolectric's clock. */
    private fun AppHost.animate() {
        // Steps the main looper 50 times by 16 ms, 800 ms in frame-sized steps, then settles for
        // 300 ms more.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)) }
        settle(300)
    }

    // Feedback

    @Test
    fun feedbackFromSettingsReachesTheServer() {
        StubServer().use { server ->
            val host = AppHost()
            host.openSettings()
            host.click(R.id.ll_feedback)
            host.awaitStarted(io.solrerio.conferencingbooking.legacy.ui.views.feedback.FeedbackActivity::class.java)
            host.click(R.id.iv_rate_good)
            // Lets one second pass after the rating tap before the comment is typed.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            // The comment is typed with spaces around it; the server console must show it trimmed,
            // and the good rating as 4 stars.
            host.type(R.id.inputComment, " Quiet rooms ")
            host.click(R.id.btn_submit)
            // Waits for the latest dialog to be an AppCompat AlertDialog, whose message must be
            // the thanks string.
            val alert = host.await { ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }
            assertEquals(host.current.getString(R.string.thanks_feedback), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
            assertTrue(server.console().contains("[feedback] emma@acme.test: 4 stars, 'Quiet rooms'"))
        }
    }

    // First-run tour

    @Test
    fun theTourIsOfferedOnceAndStepsThroughEveryTooltip() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            // Starting HomeActivity offers the tour in a confirm dialog; confirming it adds the
            // tooltip fragment under the tag "f".
            val home = host.start(Intent(host.current, HomeActivity::class.java)) as HomeActivity
            host.dialogView<View>(R.id.btn_dialog_confirm).performClick()
            host.settle(300)
            val tour = home.supportFragmentManager.findFragmentByTag("f") as TooltipDialogFragment
            val titles = mutableListOf<String>()
            // Collects each step's title, waiting for one not seen yet so a step is never counted
            // twice, and clicks next until the fragment is no longer added.
            while (tour.isAdded) {
                val title = host.await { tour.view?.findViewById<TextView>(R.id.tv_title)?.text?.toString()?.takeIf { it !in titles } }
                titles += title
                tour.requireView().findViewById<View>(R.id.btn_next).performClick()
                host.settle(300)
            }
            // The first step must be the quick-book one, and the collected titles must equal the
            // fragment's steps in order.
            assertEquals(home.getString(R.string.quickbook), titles.first())
            assertEquals(tour.steps.map { it.title }, titles)
            // A second HomeActivity must not offer the tour again; the test waits for its
            // reservations to load and 500 ms more before checking that no OnboardingConfirmDialog
            // is present.
            val again = host.start(Intent(host.current, HomeActivity::class.java)) as HomeActivity
            host.await { ViewModelProvider(again)[HomeViewModel::class.java].allReservations.value }
            host.settle(500)
            assertTrue(again.supportFragmentManager.fragments.none { it is OnboardingConfirmDialog })
        }
    }
}
