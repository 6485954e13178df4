/*
 * Runs main-screen and schedule jobs in Robolectric with native graphics, each inside `withServer`
 * so that a fresh stub server backs a single test. Bookings are set up before the app signs in
 * through the private `Api` class, which logs in over HTTP as the given user in a session of its
 * own, apart from the one the app stores. The app then shows those bookings, and the result of
 * each action on screen is read back through `Api`. Helpers such as `row`, `confirmDialog` and
 * `awaitRoomTitles` poll until views or dialogs exist, because lists and sheets update after the
 * click returns.
 */
package io.solrerio.conferencingbooking.jobs

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.DeskCanvas
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.clickInDialog
import io.solrerio.conferencingbooking.host.dialogView
import io.solrerio.conferencingbooking.host.tap
import io.solrerio.conferencingbooking.host.PASSWORD
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.allViews
import io.solrerio.conferencingbooking.host.serverCall
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ReservationNotifDialog
import io.solrerio.conferencingbooking.legacy.ui.views.newsfeed.NewsFeedActivity
import io.solrerio.conferencingbooking.legacy.ui.views.notification.NotificationActivity
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleFragment
import io.solrerio.core.customview.BottomSheetLayout
import io.solrerio.core.customview.ConfirmDialog
import io.solrerio.core.customview.RateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset

/** Main screen and schedule: each job from sign-in against stubs/server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScheduleTest {
    private val host = AppHost()

    @After
    fun closeScreens() = host.close()

    @Test
    fun scheduleListsMyBookingsForTheDaySwitchesDayAndRefreshes() = withServer {
        val emma = Api("emma@acme.test")
        // A walk-up booking of desk 1001 made by its QR code, starting now.
        val desk = emma.call("POST", "qr/wf/book/desk", """{"code":"QR-DESK-1001"}""").asJsonObject
        // A walk-up booking lasts at least an hour, so one made late in the evening runs into tomorrow.
        val deskTomorrow = if (desk["endTime"].asString.take(10) > LocalDate.now(ZoneOffset.UTC).toString()) listOf("A1, Zone A") else emptyList()
        val main = host.signIn()
        assertTrue(host.view<View>(R.id.bottomNavigation).isShown)
        // The walk-up shows on today's tab, and no room booking is expected today.
        assertEquals(listOf("A1, Zone A"), rowTexts(R.id.rvDeskReservation, R.id.tvDeskNameAndZone))
        assertEquals(emptyList<String>(), rowTexts(R.id.rvRoomReservation, R.id.tvRoomTitle))

        showTomorrow(main)
        assertEquals(listOf("Quarterly planning"), rowTexts(R.id.rvRoomReservation, R.id.tvRoomTitle))
        // The count label follows the number of room rows shown for the day.
        assertEquals("Room bookings (1)", main.findViewById<TextView>(R.id.tvRoomReservationCount).text.toString())
        assertEquals(deskTomorrow, rowTexts(R.id.rvDeskReservation, R.id.tvDeskNameAndZone))

        val day = LocalDate.now(ZoneOffset.UTC).plusDays(1)
        // A second room booking tomorrow, 16:00 to 17:00 in room 102, made behind the app's back;
        // it only appears once the list is refreshed.
        emma.call("POST", "reservations/room", """{"roomId":102,"title":"Retro","startTime":"${day}T16:00:00","endTime":"${day}T17:00:00"}""")
        refresh(main)
        assertEquals(listOf("Quarterly planning", "Retro"), rowTexts(R.id.rvRoomReservation, R.id.tvRoomTitle))
    }

    @Test
    fun scheduleShowsItsBookingsAgainAfterTheMeTab() = withServer {
        // The desk booking should survive leaving the schedule tab and coming back to it.
        Api("emma@acme.test").call("POST", "qr/wf/book/desk", """{"code":"QR-DESK-1001"}""")
        val main = host.signIn()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        tabs.selectedItemId = R.id.meFragment
        host.settle()
        tabs.selectedItemId = R.id.scheduleFragment
        // `rowTexts` settles first, so the schedule has been rebuilt before its rows are read.
        assertEquals(listOf("A1, Zone A"), rowTexts(R.id.rvDeskReservation, R.id.tvDeskNameAndZone))
    }

    @Test
    fun buildingFilterNarrowsMyRoomBookings() = withServer {
        val day = LocalDate.now(ZoneOffset.UTC).plusDays(1)
        // Room 201 is booked for 06:00 to 07:00 tomorrow, so the day shows one booking in each
        // building.
        Api("emma@acme.test").call("POST", "reservations/room", """{"roomId":201,"title":"Harbour sync","startTime":"${day}T06:00:00","endTime":"${day}T07:00:00"}""")
        val main = host.signIn()
        showTomorrow(main)
        awaitRoomTitles("Harbour sync", "Quarterly planning")        // Quarterly planning is in HQ Tower

        host.click(R.id.ivFilterBuilding)
        // The filter icon expands the building sheet, which `pickBuilding` then searches.
        assertTrue(expanded(main, R.id.bsFilterBuilding))
        pickBuilding(main, "Harbour Office")
        awaitRoomTitles("Harbour sync")

        host.click(R.id.ivFilterBuilding)
        // The show-all entry undoes the filter, and both bookings come back.
        pickBuilding(main, main.getString(R.string.show_all))
        awaitRoomTitles("Harbour sync", "Quarterly planning")
    }

    @Test
    fun cancelUpcomingRoomBookingAndCheckOutOfDesk() = withServer {
        val emma = Api("emma@acme.test")
        // The booking is started now, so its row shows the actions of an ongoing desk booking.
        val desk = emma.call("POST", "qr/wf/book/desk", """{"code":"QR-DESK-1001"}""").obj
        val main = host.signIn()

        row(R.id.rvDeskReservation, 0).findViewById<View>(R.id.ivMore).performClick()
        host.settle(500)
        assertTrue(expanded(main, R.id.bsReservationAction))
        // Ending is confirmed in a dialog, and the server then reports the booking as ENDED
        // instead of deleting it.
        host.click(R.id.tvEnd)
        confirm()
        val ended = emma.call("GET", "reservations/desk/colleague/${desk["id"].asLong}").obj
        assertEquals("ENDED", ended["status"].asString)

        showTomorrow(main)
        val room = row(R.id.rvRoomReservation, 0)
        val cancel = room.findViewById<TextView>(R.id.btnSecondary)
        // Tomorrow's room booking has not started, so its secondary button offers Cancel rather
        // than End meeting.
        assertEquals("Cancel", cancel.text.toString())
        cancel.performClick()
        host.settle(500)
        confirm()
        // After cancelling, the booking is gone both on the server and from the list.
        assertEquals(emptyList<String>(), myRoomTitles(emma, LocalDate.now(ZoneOffset.UTC).plusDays(1)))
        assertEquals(emptyList<String>(), rowTexts(R.id.rvRoomReservation, R.id.tvRoomTitle))
    }

    @Test
    fun extendRoomAndDeskBookings() = withServer {
        val emma = Api("emma@acme.test")
        // Walk-up bookings of a room and a desk, both starting now, so each row shows Extend.
        val room = emma.call("POST", "qr/wf/book/room", """{"code":"QR-ROOM-102"}""").obj
        val desk = emma.call("POST", "qr/wf/book/desk", """{"code":"QR-DESK-1001"}""").obj
        val main = host.signIn()

        val extendRoom = row(R.id.rvRoomReservation, 0).findViewById<TextView>(R.id.btnPrimary)
        assertEquals("Extend", extendRoom.text.toString())
        extendRoom.performClick()
        host.settle(500)
        assertTrue(expanded(main, R.id.bsExtendReservation))
        host.click(R.id.extend30Text)
        val roomEnd = emma.call("GET", "reservations/room/${room["id"].asLong}").obj["endTime"].asString
        // Extending the room by 30 minutes moves its end by exactly 30 minutes.
        assertEquals(time(room["endTime"].asString).plusMinutes(30), time(roomEnd))

        // The room's extend sheet is closed first, so the desk row's button can be reached.
        main.findViewById<View>(R.id.bsExtendReservation).let { (it as BottomSheetLayout).collapse() }
        host.settle(500)
        val extendDesk = row(R.id.rvDeskReservation, 0).findViewById<TextView>(R.id.btnSecondary)
        assertEquals("Extend", extendDesk.text.toString())
        extendDesk.performClick()
        host.settle(500)
        host.click(R.id.extend15Text)
        val deskEnd = emma.call("GET", "reservations/desk/colleague/${desk["id"].asLong}").obj["endTime"].asString
        assertEquals(time(desk["endTime"].asString).plusHours(1), time(deskEnd))
    }

    @Test
    fun roomLocationOpensOnTheFloorPlan() = withServer {
        // Starts 5 minutes ago, so the booking is ongoing and listed on today's tab.
        Api("emma@acme.test").bookRoomNow(102, "Plan check")
        val main = host.signIn()
        row(R.id.rvRoomReservation, 0).findViewById<View>(R.id.vContainerLocationIcon).performClick()
        host.await { destination(main) == R.id.roomLocationFragment }
        // The toolbar names the booked room and its building.
        host.await { main.findViewById<TextView>(R.id.tvToolbarTitle)?.text?.startsWith("Lotus, HQ Tower") }
    }

    @Test
    fun deskLocationOpensFromTheBookingActions() = withServer {
        Api("emma@acme.test").call("POST", "qr/wf/book/desk", """{"code":"QR-DESK-1001"}""")
        val main = host.signIn()
        row(R.id.rvDeskReservation, 0).findViewById<View>(R.id.ivMore).performClick()
        host.settle(500)
        host.click(R.id.viewLocationText)
        host.await { destination(main) == R.id.deskLocationFragment }
        val plan = host.view<DeskCanvas>(R.id.iv_desk_detail_plan)
        host.await { plan.layoutParams.width > 0 }                  // sized to the floor plan the server drew
    }

    @Test
    fun rateNowSubmitsTheRatingAndOpensTheStore() = withServer {
        // The rating dialog appears after sign-in; `await` waits until it has been shown.
        host.signIn()
        val dialog = host.await { ShadowDialog.getShownDialogs().filterIsInstance<RateDialog>().firstOrNull() }
        dialog.findViewById<View>(R.id.btnRateNow).performClick()
        host.settle()
        // Rate now is recorded on the server as a submitted rating.
        assertTrue(Api("emma@acme.test").call("GET", "users/me/rating/reminder").obj["isRatingSubmitted"].asBoolean)
        val store = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The next started activity is a view intent whose data holds `details?id=`.
        assertTrue(store.dataString!!.contains("details?id="))
    }

    @Test
    fun rateLaterPostponesTheReminder() = withServer {
        host.signIn()
        val dialog = host.await { ShadowDialog.getShownDialogs().filterIsInstance<RateDialog>().firstOrNull() }
        dialog.findViewById<View>(R.id.btnRateLater).performClick()
        host.settle()
        val reminder = Api("emma@acme.test").call("GET", "users/me/rating/reminder").obj
        // Rate later turns the reminder off without marking a rating as submitted.
        assertFalse(reminder["isRemindToSubmit"].asBoolean)
        assertFalse(reminder["isRatingSubmitted"].asBoolean)
    }

    @Test
    fun reservationReminderPushShowsDialogThatLeadsToCheckIn() = withServer {
        val main = host.signIn()
        // The push payload as a JSON string, passed in the `ext_fcm_data` extra of a local
        // broadcast with the action the app listens for.
        val data = """{"reminderType":"CHECK_IN","type":"room-reservation","eventId":42,"eventTitle":"Design review","spaceName":"Orchid","eventTime":"14:00 - 15:00"}"""
        LocalBroadcastManager.getInstance(main).sendBroadcast(
            Intent("EVENT_RESERVATION_NOTIFICATION").putExtra("ext_fcm_data", data))
        val dialog = host.await {
            // The dialog is added to the schedule fragment's child manager under the tag
            // `ReservationNotifDialog`; `await` polls until it is there.
            schedule(main).childFragmentManager.findFragmentByTag("ReservationNotifDialog") as ReservationNotifDialog?
        }
        host.settle(500)
        val view = dialog.requireView()
        assertEquals("Design review", view.findViewById<TextView>(R.id.tv_dialog_reservation_notif_title).text.toString())
        assertEquals("Orchid", view.findViewById<TextView>(R.id.tv_dialog_reservation_notif_location).text.toString())
        view.findViewById<View>(R.id.btn_dialog_reservation_notif).performClick()
        // The dialog's check-in button navigates to the scan screen.
        host.await { destination(main) == R.id.scanFragment }
    }

    @Test
    fun headerOpensNewsNotificationsAndRoomCalendar() = withServer {
        val main = host.signIn()
        main.findViewById<View>(R.id.ivNewsfeed).performClick()
        // The news and notification icons start their own activities, while the calendar icon
        // navigates inside the main screen.
        host.awaitStarted(NewsFeedActivity::class.java)
        main.findViewById<View>(R.id.ivNotification).performClick()
        host.awaitStarted(NotificationActivity::class.java)
        main.findViewById<View>(R.id.ivCalendar).performClick()
        host.await { destination(main) == R.id.calendarFragment }
    }

    // Rules the jobs rest on

    @Test
    fun roomFilterShowsAFloorListThatFailsAndDropsTheOldFloor() = withServer { server ->
        val main = host.signIn()
        main.findViewById<View>(R.id.ivCalendar).performClick()
        host.await { destination(main) == R.id.calendarFragment }
        host.click(R.id.ivSetupBuilding)
        host.clickInDialog(R.id.tvSelectedBuilding)
        // Stopping the server before the building is picked makes the floor request fail.
        server.close()
        host.tap("Harbour Office")
        // Waits until the floor field is back in the dialog after the failed load.
        host.dialogView<View>(R.id.ivFloorArrow)
        // The floor field shows the placeholder "Floor", so the floor chosen before is dropped
        // once the building changes.
        assertEquals("Floor", host.dialogView<TextView>(R.id.tvSelectedFloor).text.toString())
    }

    @Test
    fun ongoingBookingIsEndedAndUpcomingOneDeleted() = withServer {
        val emma = Api("emma@acme.test")
        // The room walk-up is ongoing and checked in; the desk booking, tomorrow from 09:00 to
        // 17:00, is upcoming.
        val room = emma.call("POST", "qr/wf/book/room", """{"code":"QR-ROOM-102"}""").obj
        val day = LocalDate.now(ZoneOffset.UTC).plusDays(1)
        val desk = emma.call("POST", "reservations/desk", """{"deskId":1002,"startTime":"${day}T09:00:00","endTime":"${day}T17:00:00"}""").obj
        val main = host.signIn()

        val end = row(R.id.rvRoomReservation, 0).findViewById<TextView>(R.id.btnSecondary)
        assertEquals("End meeting", end.text.toString())
        assertEquals("Checked in", row(R.id.rvRoomReservation, 0).findViewById<TextView>(R.id.tvOnGoingLabel).text.toString())
        end.performClick()
        host.settle(500)
        // Ending an ongoing booking asks with the check-out title.
        assertEquals(main.getString(R.string.dialog_check_out), confirmTitle())
        confirm()
        assertEquals("ENDED", emma.call("GET", "reservations/room/${room["id"].asLong}").obj["status"].asString)

        showTomorrow(main)
        row(R.id.rvDeskReservation, 0).findViewById<View>(R.id.ivMore).performClick()
        host.settle(500)
        // An upcoming desk booking offers no End action, only Cancel.
        assertFalse(main.findViewById<View>(R.id.tvEnd).visibility == View.VISIBLE)
        host.click(R.id.tvCancel)
        assertEquals(main.getString(R.string.cancel_alert), confirmTitle())
        confirm()
        // A cancelled upcoming booking is deleted, so reading it back answers 404, whereas the
        // ended room booking above stays with status ENDED.
        assertEquals(404, emma.status("GET", "reservations/desk/colleague/${desk["id"].asLong}"))
    }

    @Test
    fun extendOptionsStopAtTheNextBooking() = withServer {
        val emma = Api("emma@acme.test")
        val room = emma.call("POST", "qr/wf/book/room", """{"code":"QR-ROOM-102"}""").obj
        // Another user's booking in the same room starts 40 minutes after this one ends. If this
        // one ends at 10:00, the next starts at 10:40: +15 and +30 still fit, while +45 (10:45)
        // and +60 (11:00) would overlap it.
        val next = time(room["endTime"].asString).plusMinutes(40)
        Api("adam@acme.test").call("POST", "reservations/room",
            """{"roomId":102,"title":"Next","startTime":"$next","endTime":"${next.plusMinutes(30)}"}""")
        val main = host.signIn()

        row(R.id.rvRoomReservation, 0).findViewById<View>(R.id.btnPrimary).performClick()
        host.settle(500)
        val enabled = listOf(R.id.extend15Text, R.id.extend30Text, R.id.extend45Text, R.id.extend60Text)
            .map { main.findViewById<View>(it).isEnabled }
        assertEquals(listOf(true, true, false, false), enabled)
    }

    // helpers

    private fun withServer(body: (StubServer) -> Any?) { StubServer().use(body) }

    /**
     * The nav host in `containerMain` owns the main screen's navigation; the cast fails if another
     * fragment sits there.
     */
    private fun navController(main: MainActivity) =
        (main.supportFragmentManager.findFragmentById(R.id.containerMain) as NavHostFragment).navController

    /**
     * Null while the controller has no destination.
     */
    private fun destination(main: MainActivity) = navController(main).currentDestination?.id

    /**
     * The first `ScheduleFragment` among the nav host's children; `first()` throws when the
     * schedule is not shown.
     */
    private fun schedule(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.containerMain)!!.childFragmentManager.fragments
            .filterIsInstance<ScheduleFragment>().first()

    /**
     * True only in the fully expanded state, so a half-open or collapsed sheet counts as not
     * expanded.
     */
    private fun expanded(main: MainActivity, id: Int) =
        (main.findViewById<View>(id) as BottomSheetLayout).bottomSheetState ==
            BottomSheetBehavior.STATE_EXPANDED

    /** The rows of the list [rvId] once it has settled, each read at [textId]. */
    private fun rowTexts(rvId: Int, textId: Int): List<String> {
        // Waits 800 ms so that list updates have landed; every adapter position is then read
        // through `row`, which waits for its view holder.
        host.settle(800)
        val rv = host.current.findViewById<RecyclerView>(rvId)
        return (0 until rv.adapter!!.itemCount).map { row(rvId, it).findViewById<TextView>(textId).text.toString() }
    }

    /** Waits until the room list shows [titles] (in any order): lists are diffed off the main thread. */
    private fun awaitRoomTitles(vararg titles: String) {
        // Sorting on both sides ignores the order of the rows.
        val rows = { rowTexts(R.id.rvRoomReservation, R.id.tvRoomTitle).sorted() }
        // A timeout in `await` is swallowed, so the assertion below reports the list actually
        // shown rather than a timeout.
        runCatching { host.await { rows() == titles.sorted() } }
        assertEquals(titles.sorted(), rows())
    }

    /**
     * Looks only at the rows bound in the sheet's first RecyclerView and picks the first with a
     * shown TextView whose text equals `name`; `await` retries until such a row exists.
     */
    private fun pickBuilding(main: MainActivity, name: String) {
        val rv = main.findViewById<ViewGroup>(R.id.bsFilterBuilding).let { sheet -> allViews(sheet).filterIsInstance<RecyclerView>().first() }
        host.await {
            (0 until rv.childCount).map { rv.getChildAt(it) }
                .firstOrNull { row -> allViews(row).any { it is TextView && it.isShown && it.text.toString() == name } }
        }.performClick()
        host.settle()
    }

    /**
     * Waits for a bound view holder at `index` in the current activity's list `rvId`.
     */
    private fun row(rvId: Int, index: Int): View =
        host.await { host.current.findViewById<RecyclerView>(rvId).findViewHolderForAdapterPosition(index)?.itemView }

    /**
     * The tab index counts from Sunday: Friday (5) gives Saturday at 6, and on Saturday the week
     * is moved on so that index 0 is the next Sunday.
     */
    private fun showTomorrow(main: MainActivity) {
        val today = LocalDate.now(ZoneOffset.UTC).dayOfWeek
        if (today == DayOfWeek.SATURDAY) host.click(R.id.ivNext)
        val tabs = main.findViewById<TabLayout>(R.id.tablayoutSchedule)
        tabs.getTabAt((today.value + 1) % 7)!!.view.performClick()
        host.settle()
    }

    /**
     * Calls the listener set on the SwipeRefreshLayout, read from its private `mListener` field,
     * so a refresh happens without a swipe gesture.
     */
    private fun refresh(main: MainActivity) {
        val layout = main.findViewById<SwipeRefreshLayout>(R.id.vSwipeRefresh)
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        host.settle()
    }

    /**
     * The newest ConfirmDialog still showing; `await` retries until one appears.
     */
    private fun confirmDialog() = host.await { ShadowDialog.getShownDialogs().filterIsInstance<ConfirmDialog>().lastOrNull { it.isShowing } }

    private fun confirmTitle() = confirmDialog().findViewById<TextView>(R.id.tvTitle).text.toString()

    private fun confirm() {
        confirmDialog().findViewById<View>(R.id.btnYes).performClick()
        host.settle()
    }

    /**
     * Lists the user's room bookings from 00:00:00 to 23:59:59 of `day` and keeps only their
     * titles.
     */
    private fun myRoomTitles(api: Api, day: LocalDate): List<String> =
        api.call("GET", "users/me/reservations/room/all?from=${day}T00:00:00&to=${day}T23:59:59").asJsonArray
            .map { it.asJsonObject["title"].asString }

    /**
     * Parses ISO local date-times without a zone, the form the server's times are compared in.
     */
    private fun time(s: String) = LocalDateTime.parse(s)

    private val JsonElement.obj: JsonObject get() = asJsonObject

    /** The server's API as the app calls it, signed in as [email] in a session of its own. */
    private class Api(email: String) {
        /**
         * Logs in with no token and no CSRF header, so this session is separate from the one the
         * app stores; the fields below fail on first use of `Api` if the reply lacks either token.
         */
        private val login = JsonParser.parseString(
            serverCall("POST", "p/common/api/auth/login-gre-mfa", """{"email":"$email","password":"$PASSWORD"}""", null, null).second).asJsonObject
        private val token = login["access_token"].asString
        private val csrf = login["csrf_token"].asString

        /**
         * Seconds precision, 5 minutes back, 25 minutes long: at 10:00:07.4 this books 09:55:07 to
         * 10:20:07, so the booking is ongoing now.
         */
        fun bookRoomNow(roomId: Int, title: String): JsonObject {
            val start = LocalDateTime.now(ZoneOffset.UTC).withNano(0).minusMinutes(5)
            return call("POST", "reservations/room", """{"roomId":$roomId,"title":"$title","startTime":"$start","endTime":"${start.plusMinutes(25)}"}""").obj
        }

        /**
         * Prefixes the v2 API path and sends this session's tokens. Any status outside 200–299
         * throws with the method, path, code and body, and a blank body comes back as an empty
         * JsonObject.
         */
        fun call(method: String, path: String, body: String? = null): JsonElement {
            val (code, text) = serverCall(method, "p/common/api/v2/$path", body, token, csrf)
            check(code in 200..299) { "$method $path -> $code $text" }
            return if (text.isBlank()) JsonObject() else JsonParser.parseString(text)
        }

        /**
         * Returns the status without checking it, for calls that are expected to fail, such as the
         * 404 after a deletion.
         */
        fun status(method: String, path: String) = serverCall(method, "p/common/api/v2/$path", null, token, csrf).first

        private val JsonElement.obj: JsonObject get() = asJsonObject
    }
}
