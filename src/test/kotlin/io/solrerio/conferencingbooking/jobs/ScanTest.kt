/*
 * Tests the scan tab on Robolectric. Each test gets a StubServer built from a copy of the seed
 * file, which a seed lambda may edit first, and a freshly signed-in AppHost. A code is fed to the
 * scanner by taking the callback the barcode view holds, through reflection, and calling it with a
 * frame from QrCameraFrames. Results are checked in the dialogs the app shows and read back
 * through api, which uses the session the app stored. Tests with countdowns pause Choreographer so
 * that time moves only when the looper is idled.
 */
package io.solrerio.conferencingbooking.jobs

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.hqAhead
import io.solrerio.conferencingbooking.host.hqAtNoon
import io.solrerio.conferencingbooking.host.serverCall
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.host.texts
import io.solrerio.conferencingbooking.presentation.me.myreservation.MyReservationFragment
import io.solrerio.conferencingbooking.presentation.scan.DeskAvailabilityFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragmentArgs
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import standin.QrCameraFrames
import java.io.File
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset

/** Scan tab: QR codes shown to the stand-in camera, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /**
     * Read on every access, so it always gives the application of the test that is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Emma signed in on the main screen, against a fresh stubs/server whose seed [seed] may change first. */
    private fun scan(seed: (JSONObject) -> Unit = {}, job: AppHost.() -> Unit) {
        // Reads stubs/server/seed.json at the project root; seed edits the parsed object in
        // memory.
        val data = JSONObject(File(root(), "stubs/server/seed.json").readText()).also(seed)
        // Written to target/scan-seed.json, which each test overwrites.
        val file = File(root(), "target/scan-seed.json").apply { writeText(data.toString()) }
        // use closes the server once job returns or throws.
        StubServer("--seed", file.path).use { AppHost().apply { signIn("emma@acme.test") }.job() }
    }

    /**
     * Walks up from the working directory to the first folder that holds stubs/server; first
     * throws if no folder does.
     */
    private fun root() = generateSequence(File("").absoluteFile) { it.parentFile }.first { File(it, "stubs/server").isDirectory }

    /** HQ Tower open now, so that desks can be booked now at any hour. */
    private val allDay: (JSONObject) -> Unit = ::hqAtNoon

    /** HQ Tower's desk bookings for today open at 12 PM (its zone puts it at 06:00 now); desk A1 is private and hidden. */
    private val windowShut: (JSONObject) -> Unit = {
        hqAhead(it, Math.floorMod(18 - LocalTime.now(ZoneOffset.UTC).hour, 24) - 12)
            .put("deskAdvanceBookingDays", 0).put("bookingOffsetHours", 12)
        it.getJSONArray("desks").getJSONObject(0).put("privateReservation", true).put("visible", false)
    }

    /** The stub server's answer to [method] [path], asked with the session the app stored. */
    private fun api(path: String, method: String = "GET", body: String? = null): String =
        serverCall(method, "p/common/api/v2/$path", body).let { (code, text) -> check(code < 400) { "$method $path -> $code $text" }; text }

    /** Books [deskId] for Emma over the API from [fromNow] minutes on (a start within the day comes sooner just before midnight, so it stays today's), for 30 minutes. */
    private fun bookDesk(deskId: Int, fromNow: Long = 0): JSONObject {
        val now = LocalDateTime.now(ZoneOffset.UTC).withNano(0)
        // Minutes left until the next UTC midnight; toMinutes truncates, so 23:57:30 gives 2.
        val toMidnight = Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).toMinutes()
        // A fromNow of a full day or more is kept as asked; a shorter one is capped by toMidnight.
        // For example, fromNow 5 at 23:57:30 gives a start at 23:59:30.
        val start = now.plusMinutes(if (fromNow >= 24 * 60) fromNow else minOf(fromNow, toMidnight))
        // Books 30 minutes and returns the booking the server created, whose id the tests compare.
        return JSONObject(api("reservations/desk", "POST", """{"deskId":$deskId,"startTime":"$start","endTime":"${start.plusMinutes(30)}"}"""))
    }

    /**
     * Emma's desk bookings as the server returns them to the app's session.
     */
    private fun myDesks() = JSONArray(api("users/me/reservations/desk/all"))

    /**
     * Gives null while current is not a FragmentActivity or no fragment is on top.
     */
    private fun AppHost.screen(): Fragment? = (current as? FragmentActivity)?.supportFragmentManager
        ?.findFragmentById(R.id.containerMain)?.let { (it as NavHostFragment).childFragmentManager.primaryNavigationFragment }


    /** Waits for a dialog showing [text]; returns the dialog's views. */
    private fun AppHost.dialogWith(text: String): View = await {
        // Looks only at the latest dialog and only while it is showing, waiting until its view
        // tree holds the text.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.takeIf { text in texts(it) }
    }

    /** Taps OK on the alert showing [text]. */
    private fun AppHost.dismiss(text: String) {
        // Fails if the alert has no btnOk.
        dialogWith(text).findViewById<View>(R.id.btnOk).performClick()
        settle()
    }

    /** Opens the scan tab with the camera allowed. */
    private fun AppHost.openScan() {
        // Granted before the tab opens, so the scanner starts without asking for the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        click(R.id.scanFragment)
    }

    /** The camera shows [code]: the frame is decoded and handed to the callback the scan tab armed with decodeSingle. */
    private fun AppHost.show(code: String) {
        val view = view<DecoratedBarcodeView>(R.id.dbvQrscan).barcodeView
        // BarcodeView keeps the callback in a private field that is null until the tab arms a
        // decode, so the next line waits for it.
        val field = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }
        // The frame goes straight to the callback, so no camera runs.
        await { field.get(view) as BarcodeCallback? }.barcodeResult(QrCameraFrames.scan(code))
        settle()
    }

    @Test
    fun checkInFromScheduleByDeskQr() = scan {
        // Booked over the API after sign-in, so the schedule needs the refresh below to list it.
        val booking = bookDesk(1002, fromNow = 5)
        val layout = view<SwipeRefreshLayout>(R.id.vSwipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val rv = view<RecyclerView>(R.id.rvDeskReservation)
        // The first row's primary button opens the scanner for that booking.
        await { rv.findViewHolderForAdapterPosition(0)?.itemView }.findViewById<View>(R.id.btnPrimary).performClick()
        settle()
        show("QR-DESK-1002")
        dialogWith(app.getString(R.string.success_check_into_2))
        // The first desk booking must be the one made above, and it must be checked in.
        assertTrue(myDesks().getJSONObject(0).let { it.getLong("id") == booking.getLong("id") && it.getBoolean("checkedIn") })
    }

    @Test
    fun roomQrOpensRoomDetail() = scan {
        openScan()
        show("QR-ROOM-101")
        val detail = await { screen() as? SpaceRoomDetailFragment }
        await { "Orchid" in texts(detail.requireView()) }
        // Checks the navigation argument, not just the text on screen.
        assertEquals("Orchid", SpaceRoomDetailFragmentArgs.fromBundle(detail.requireArguments()).room.name)
    }

    @Test
    fun leavingTheTabTwiceAfterAScanKeepsTheApp() = scan {
        openScan()
        show("QR-ROOM-101")
        await { screen() as? SpaceRoomDetailFragment }
        // Switching tabs twice after a scan must bring the room detail back.
        listOf(R.id.scheduleFragment, R.id.scanFragment, R.id.scheduleFragment, R.id.scanFragment).forEach { click(it) }
        await { screen() as? SpaceRoomDetailFragment }
        (current as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        settle()
        show("QR-ROOM-102")
        assertEquals("Lotus", SpaceRoomDetailFragmentArgs.fromBundle(await { screen() as? SpaceRoomDetailFragment }.requireArguments()).room.name)
    }

    @Test
    fun deskQrShowsAvailabilityAndBooksNow() = scan(allDay) {
        openScan()
        // Frames wait for the clock (idleFor) so the 45-s countdown runs as the test lets it.
        ShadowChoreographer.setPaused(true)
        // The code for desk A3, which allDay makes bookable at any hour.
        show("QR-DESK-1003")
        await { screen() as? DeskAvailabilityFragment }
        // 45 s minus the 10 s idled is 35; the range 30 to 36 leaves room for the steps before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // The countdown reads like 35s, and the s is dropped before parsing.
        assertTrue(view<TextView>(R.id.tvFindDeskTime).text.removeSuffix("s").toString().toInt() in 30..36)
        click(R.id.btnBookNow)
        dialogWith(app.getString(R.string.desk_successfully_reserved))
        assertEquals("A3", myDesks().getJSONObject(0).getString("name"))
    }

    @Test
    fun wayfinderQrBooksAndChecksIn() = scan {
        openScan()
        // The wayfinder prefix makes the scan book desk A2 and check in on it at once.
        show("wayfinder:desk:QR-DESK-1002")
        // The success message is formatted with the desk name.
        dialogWith(app.getString(R.string.success_checked_in_desk_booking, "A2"))
        val booking = myDesks().getJSONObject(0)
        assertEquals("A2", booking.getString("name"))
        assertTrue(booking.getBoolean("checkedIn"))
    }

    @Test
    fun wayfinderRoomQrBooksAndChecksIn() = scan {
        openScan()
        show("wayfinder:room:QR-ROOM-102")
        dialogWith(app.getString(R.string.success_checked_in_room_booking))
        val rooms = JSONArray(api("users/me/reservations/room/all"))
        // single fails unless exactly one Lotus booking exists.
        val lotus = (0 until rooms.length()).map { rooms.getJSONObject(it) }.single { it.getJSONObject("space").getString("name") == "Lotus" }
        assertTrue(lotus.getBoolean("checkedIn"))
    }

    @Test
    fun checkInFromMyReservationsReturnsThere() = scan {
        bookDesk(1002, fromNow = 5)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Selects the tab by setting the navigation's selected item rather than clicking it.
        view<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.meFragment
        settle()
        click(R.id.tvDeskReservation)
        // Tab 1 is the one that lists active desk reservations here.
        view<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // Searched in the whole window and awaited until shown, because the tab's list shows only
        // after the tab is selected.
        val rv = await { current.window.decorView.findViewById<RecyclerView>(R.id.rvActiveDeskReservation)?.takeIf { it.isShown } }
        await { rv.findViewHolderForAdapterPosition(0)?.itemView }.findViewById<View>(R.id.btnPrimary).performClick()
        settle()
        show("QR-DESK-1002")
        dialogWith(app.getString(R.string.success_check_into_2))
        // Back on the success dialog must close it and return to My reservations.
        ShadowDialog.getLatestDialog().onBackPressed()
        val back = await { screen() as? MyReservationFragment }
        // The app must come back on the same tab, index 1.
        assertEquals(1, back.requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        assertTrue(myDesks().getJSONObject(0).getBoolean("checkedIn"))
    }

    @Test
    fun refusedQrCodes() = scan(windowShut) {
        openScan()
        // A web address is not a code the app accepts.
        show("https://acme.test/rooms/101")
        dismiss(app.getString(R.string.alert_wrong_qr_code))
        // The desk that windowShut makes private and hidden.
        show("QR-DESK-1001")
        dismiss(app.getString(R.string.alert_inaccessible_desk_qr_code))
        show("QR-DESK-1002")
        // The message gives 12 PM, the opening hour windowShut sets in the building's zone.
        dialogWith("Reservation open at 12 PM")
    }

    @Test
    fun occupiedDeskShowsWhoHasIt() = scan({
        allDay(it)
        // userId 2 holds desk 1003 all of today; the screen must name that user as Adam Approver.
        it.getJSONArray("reservations").put(JSONObject("""{"kind":"desk","spaceId":1003,"userId":2,"dayOffset":0,"from":"00:00","to":"23:59:59"}"""))
    }) {
        openScan()
        show("QR-DESK-1003")
        await { view<TextView>(R.id.tvBookedBy).text.contains("Adam Approver") }
        assertEquals(app.getString(R.string.occupied), view<TextView>(R.id.tvFindDeskOccupied).text.toString())
    }

    /** Book now on A2 is refused with [message] once [before] has booked Emma's A1 (codes 9 and 21). */
    private fun refusedNow(message: Int, seed: (JSONObject) -> Unit, before: () -> Unit) = scan(seed) {
        // Books A1 before the scanner opens, so the server already has the booking that causes the
        // refusal.
        before()
        openScan()
        // Paused frames keep the availability countdown from running while the refusal is checked.
        ShadowChoreographer.setPaused(true)
        show("QR-DESK-1002")
        await { screen() as? DeskAvailabilityFragment }
        click(R.id.btnBookNow)
        dismiss(app.getString(message))     // the alert is one shared instance: none may stay shown for the next test
        // Only the booking made by before remains.
        assertEquals(1, myDesks().length())
    }

    @Test
    fun bookNowRefusedOverlappingMine() = refusedNow(R.string.error_code_9_desk_reserve, allDay) { bookDesk(1001) }

    @Test
    fun bookNowRefusedNextToTomorrows() = refusedNow(R.string.error_code_21_consecutive_booking, {
        allDay(it)
        it.getJSONArray("buildings").getJSONObject(0).put("restrictConsecutiveBookingWeekly", true)
    }) { bookDesk(1001, fromNow = 24 * 60) }
}
