/*
 * Robolectric tests drive the app's Me tab against a StubServer that each test opens and closes
 * through served, then check the result on screen and by calling the server directly with
 * serverCall. Most tests sign in with the default email through openMe, which selects the tab on
 * the bottom navigation and settles. The approval tests go through the multi-organisation login in
 * openMeAsApprover instead. Screen reads go through AppHost.await with conditions that stay null
 * or false until the data has loaded, and row finds a list item by a piece of its text.
 */
package io.solrerio.conferencingbooking.jobs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.clickInDialog
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.allViews
import io.solrerio.conferencingbooking.host.dialogView
import io.solrerio.conferencingbooking.host.me
import io.solrerio.conferencingbooking.host.serverCall
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.host.tap
import io.solrerio.conferencingbooking.presentation.login.MultiOrgLoginActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.PushDelivery
import io.solrerio.conferencingbooking.utils.fcm.MyFirebaseMessaging
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MeTest {
    /**
     * The application context, used for the shared preferences file and for the cache directory
     * where test images are written.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * A getter rather than a stored value, so each read opens the preferences again; packageName +
     * "_preferences" is the file name Android's default shared preferences use, and the sign-out
     * test reads the access token from it.
     */
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * Runs job with a fresh StubServer and closes it whether job returns or throws, since use
     * closes the Closeable either way. The job's value is dropped, so a test body may end on an
     * expression of any type.
     */
    private fun served(job: (StubServer) -> Any?) {
        StubServer().use { job(it) }
    }

    /**
     * Signs in with email, then switches the bottom navigation to the Me tab by setting
     * selectedItemId; settle runs the main thread so the fragment's views exist before callers
     * read them.
     */
    private fun AppHost.openMe(email: String = "emma@acme.test") {
        signIn(email)
        view<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.meFragment
        settle()
    }

    /** Adam approves Boardroom requests; he belongs to two organisations, so he picks Acme Workspace first. */
    private fun AppHost.openMeAsApprover() {
        launch()
        awaitStarted(MultiOrgLoginActivity::class.java)
        type(R.id.etLoginEmail, "adam@acme.test")
        click(R.id.btnLoginContinue)
        // getChildAt(0) is null until the organisation list has laid out a row, so await returns
        // the first row only once it exists; clicking it leads on to the password field.
        await { view<androidx.recyclerview.widget.RecyclerView>(R.id.rvOrganization).getChildAt(0) }.performClick()
        type(R.id.etLoginPassword, io.solrerio.conferencingbooking.host.PASSWORD)
        click(R.id.btnLogin)
        // The login counts as done only when MainActivity has started, and the bottom navigation
        // is looked up in that activity afterwards.
        awaitStarted(io.solrerio.conferencingbooking.presentation.MainActivity::class.java)
        view<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.meFragment
        settle()
    }

    /**
     * Reads a TextView as a String; an empty result means the view has not been filled yet, which
     * several tests wait on.
     */
    private fun AppHost.text(id: Int) = view<TextView>(id).text.toString()

    /** The list row (a RecyclerView's child) holding a text that contains [part]. */
    private fun AppHost.row(part: String): View = await {
        // Walks every view under the current window's decor view for a shown TextView containing
        // part, then climbs its parents to the one whose parent is a RecyclerView, which is the
        // list item. With no match, or no RecyclerView above the match, the lambda yields null.
        // When two rows hold the text, the first one allViews visits wins.
        listOfNotNull(current.window.decorView).flatMap { allViews(it) }
            .firstOrNull { it is TextView && it.text.contains(part) && it.isShown }
            ?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.parent is androidx.recyclerview.widget.RecyclerView } }
    }

    @Test
    fun profileShowsServerDataAndRefreshes() = served {
        val host = AppHost()
        host.openMe()
        // takeIf turns an empty name into null, so the assertion waits for the profile to arrive
        // from the server.
        assertEquals("Emma Employee", host.await { host.text(R.id.tvProfileName).takeIf { it.isNotEmpty() } })
        assertEquals("Acme Workspace", host.text(R.id.tvProfileOrganization))
        // Renames the profile on the server behind the app's back, so only a refresh can bring the
        // new name to the screen.
        serverCall("PUT", "/p/common/api/v2/users/me", """{"name":"Emma Renamed"}""")
        val refresh = host.view<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Reads the private mListener field by reflection and calls the registered
        // OnRefreshListener, which runs the same refresh a pull gesture would without simulating
        // the drag.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        host.await { host.text(R.id.tvProfileName) == "Emma Renamed" }
    }

    @Test
    fun newPhotoIsUploadedAndServedBack() = served {
        val host = AppHost()
        host.openMe()
        // Keeps the current avatar URL so the test can tell when the server holds a different one.
        val before = me().getString("avatarUrl")
        host.click(R.id.ivProfile)
        val main = host.current
        // Tapping the profile image starts an activity for result. Robolectric does not launch it,
        // so the class named in its intent is loaded and the activity is built and set up here by
        // hand.
        val toPicker = shadowOf(main).nextStartedActivityForResult
        val picker = org.robolectric.Robolectric.buildActivity(Activity::class.java.classLoader!!.loadClass(toPicker.intent.component!!.className).asSubclass(Activity::class.java), toPicker.intent).setup().get()
        // Writes a 1600x1200 PNG into the cache directory; its file URI is what the picker
        // receives back.
        val image = File(app.cacheDir, "camera-roll.png").apply {
            outputStream().use { Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The picker in turn asks another activity for an image. After it receives the file's URI,
        // the assertion requires the picker to be finishing.
        val ask = shadowOf(picker).nextStartedActivityForResult
        shadowOf(picker).receiveResult(ask.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        assertTrue(picker.isFinishing)
        // Hands the picker's result code and intent back to the profile screen, as the system does
        // when a started-for-result activity closes.
        shadowOf(main).receiveResult(toPicker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Waits until the server reports a new avatarUrl and then fetches it. The test requires
        // image/jpeg although a PNG was picked, so the picked image must reach the server
        // re-encoded.
        val after = host.await { me().getString("avatarUrl").takeIf { it != before } }
        val picture = URL(after).openConnection() as HttpURLConnection
        assertEquals("image/jpeg", picture.contentType)
    }

    @Test
    fun preferredLocationIsSaved() = served {
        val host = AppHost()
        host.openMe()
        // Opens the location dialog, picks a building and then a floor in it, and saves.
        host.click(R.id.viewPreferredLocation)
        host.clickInDialog(R.id.tvSelectedBuilding)
        host.tap("Harbour Office")
        host.clickInDialog(R.id.tvSelectedFloor)
        host.tap("Ground Floor")
        host.clickInDialog(R.id.btnSave)
        // Floor id 21 and building id 2 are the server's ids for the names tapped above; the floor
        // is checked first because it is nested in preferredFloor.
        host.await { me().optJSONObject("preferredFloor")?.optLong("id") == 21L }
        assertEquals(2L, me().getLong("preferredBuildingId"))
    }

    @Test
    fun preferredLanguageIsSavedAndApplied() = served {
        val host = AppHost()
        host.openMe()
        host.click(R.id.viewPreferredLanguage)
        host.clickInDialog(R.id.rbJapanese)
        host.clickInDialog(R.id.btnSave)
        // Accepts any stored value other than English as a code or as a name, so the form of the
        // stored value is left open; the next wait checks that the app also switched its own
        // locale to ja through AppCompatDelegate.
        host.await { me().getString("preferredLang").takeIf { it != "en" && it != "English" } }
        host.await { androidx.appcompat.app.AppCompatDelegate.getApplicationLocales().toLanguageTags() == "ja" }
    }

    @Test
    fun preferredLanguageThatCannotBeSavedShowsTheProfileAgain() = served { server ->
        val host = AppHost()
        host.openMe()
        // The profile must load before the server is closed, so the failure hits the language save
        // and not the first load.
        host.await { host.text(R.id.tvProfileName).takeIf { it.isNotEmpty() } }
        // With the server closed, the language save cannot succeed.
        server.close()
        host.click(R.id.viewPreferredLanguage)
        host.clickInDialog(R.id.rbJapanese)
        host.clickInDialog(R.id.btnSave)
        // Looking the language row up again requires the profile screen to be back; its progress
        // bar must then not be visible.
        host.view<View>(R.id.tvPreferredLanguage)
        assertTrue(host.current.findViewById<View>(R.id.pbPreferredLanguage).visibility != View.VISIBLE)
    }

    @Test
    fun signOutDeletesPushTokenAndEndsSession() = served { server ->
        val host = AppHost()
        // The device's id (a device has one; Robolectric's has none) and the push service's token.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        PushDelivery.newToken(Robolectric.setupService(MyFirebaseMessaging::class.java))
        host.openMe()
        // Keeps the session's access token so the server can be asked afterwards whether it still
        // accepts it.
        val token = prefs.getString("accessToken", "")!!
        host.click(R.id.btnSignOut)
        host.clickInDialog(R.id.tv_yes_confirm)
        host.awaitStarted(MultiOrgLoginActivity::class.java)
        // A 401 for the old token shows the session ended on the server, not only in the app.
        assertEquals(401, serverCall("GET", "/p/common/api/v2/users/me", token = token).first)
        // The server console must log a DELETE of the push token answered with 200; \S+ accepts
        // any token segment. The console is also the assertion message, so a failure prints it.
        assertTrue(server.console(), Regex("\"DELETE /p/notification/api/v1/public/scheduling/push-notif/token/\\S+ HTTP/1.1\" 200").containsMatchIn(server.console()))
    }

    @Test
    fun approvalEntryOnlyForApprovers() = served {
        val host = AppHost()
        host.openMe()
        host.await { host.text(R.id.tvProfileName).isNotEmpty() }
        // The default account is not an approver, so once its profile has loaded the approval
        // entry must not be shown.
        assertTrue(!host.current.findViewById<View>(R.id.viewRoomApproval).isShown)
    }

    @Test
    fun myRoomBookingsAndRequestListedAndRequestCancelled() = served {
        val host = AppHost()
        host.openMe()
        // Opens the room reservations list; the upcoming row is found by its time range.
        host.click(R.id.tvRoomReservation)
        val upcoming = host.row("10:00 - 11:00")            // upcoming: the seed's Boardroom booking tomorrow
        assertEquals("Check in, or the booking is cancelled.", upcoming.findViewById<TextView>(R.id.tvDescription).text.toString())
        // Switches to the Request tab. The row's arrow expands it, and settle(300) gives the
        // expansion time before its cancel button is clicked.
        host.tap("Request")
        val row = host.row("Boardroom")
        row.findViewById<View>(R.id.ivArrow).performClick()
        host.settle(300)
        row.findViewById<View>(R.id.btnCancel).performClick()
        host.settle()
        // The request counts as cancelled once the first request of this requestor on the server
        // has left Pending Approval; the new status itself is not pinned.
        host.await {
            JSONArray(serverCall("GET", "/p/common/api/v2/approval/room/request/requestor/all").second)
                .getJSONObject(0).getString("requestStatus").takeIf { it != "Pending Approval" }
        }
        Unit
    }

    @Test
    fun approverApprovesPendingRequest() = served {
        val host = AppHost()
        host.openMeAsApprover()
        host.click(R.id.viewRoomApproval)
        val row = host.row("Boardroom")
        // After the approval, exactly one request must be listed by the server under status
        // Approved.
        row.findViewById<View>(R.id.btnApprove).performClick()
        host.settle()
        host.await {
            JSONObject(serverCall("GET", "/p/common/api/v2/approval/room/request?requestStatuses=Approved").second)
                .getJSONArray("data").length().takeIf { it == 1 }
        }
    }

    /**
     * Asks the server for the room requests with the given status and returns their data array;
     * the reject and filter tests both use it.
     */
    private fun decided(status: String) =
        JSONObject(serverCall("GET", "/p/common/api/v2/approval/room/request?requestStatuses=$status").second).getJSONArray("data")

    @Test
    fun approverRejectsWithAReason() = served {
        val host = AppHost()
        host.openMeAsApprover()
        host.click(R.id.viewRoomApproval)
        host.row("Boardroom").findViewById<View>(R.id.btnReject).performClick()
        // Sets the reason on the dialog's field directly instead of typing it.
        host.dialogView<TextView>(R.id.etReason).text = "Boardroom is being refitted"
        host.clickInDialog(R.id.btnConfirm)
        // Waits until exactly one rejected request exists, then checks that it carries the reason
        // entered above.
        val rejected = host.await { decided("Rejected").takeIf { it.length() == 1 } }
        assertEquals("Boardroom is being refitted", rejected.getJSONObject(0).getString("rejectedReason"))
    }

    @Test
    fun approverFiltersPendingByRoom() = served {
        val host = AppHost()
        host.openMeAsApprover()
        host.click(R.id.viewRoomApproval)
        // The first row call waits for the list to load before the filter opens; the second waits
        // for the filtered list to show the room. One Pending request must still be on the server
        // at the end.
        host.row("Boardroom")
        host.click(R.id.tvSelectedFilter)
        host.tap("Boardroom")
        host.row("Boardroom")
        assertEquals(1, decided("Pending").length())
    }

    @Test
    fun myDeskBookingsActiveAndPast() = served {
        val host = AppHost()
        host.openMe()
        // Tomorrow by the UTC date; desk 1001 is booked from 09:00 to 17:00 on that day, so it
        // belongs in the active list.
        val day = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1)
        serverCall("POST", "/p/common/api/v2/reservations/desk", """{"deskId":1001,"startTime":"${day}T09:00:00","endTime":"${day}T17:00:00"}""")
        // Books desk 1002 for 30 minutes from now and ends it at once; the end call must answer
        // 200 so this booking lands in the past list.
        val now = JSONObject(serverCall("POST", "/p/common/api/v2/reservations/desk", """{"deskId":1002,"duration":30}""").second)
        assertEquals(200, serverCall("GET", "/p/common/api/v2/reservations/desk/${now.getLong("id")}/end").first)
        host.click(R.id.tvDeskReservation)
        // The test expects desk 1001 to show as A1, Level 1 under the default tab and desk 1002 as
        // A2, Level 1 under Past.
        host.row("A1, Level 1")
        host.tap("Past")
        host.row("A2, Level 1")
        Unit
    }
}
