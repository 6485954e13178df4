/*
 * Drives the booking app on Robolectric against a StubServer that each test starts and closes with
 * use. Each test signs Emma in through the shared AppHost, walks one booking path through the UI,
 * then reads the result back from the server. The UI steps are private AppHost extensions that
 * must run in screen order, because each one clicks views the step before left showing. Server
 * checks go through call, which logs in on its own, so assertions rest on the server's data rather
 * than on the app's session. The @After hook closes the host's screens.
 */
package io.solrerio.conferencingbooking.jobs

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.PASSWORD
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.allViews
import io.solrerio.conferencingbooking.host.dialogView
import io.solrerio.conferencingbooking.host.serverCall
import io.solrerio.conferencingbooking.host.signIn
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDateTime
import android.view.MotionEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.solrerio.core.customview.BottomSheetLayout
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import io.solrerio.conferencingbooking.presentation.roomdetail.RoomDetailFragment
import io.solrerio.conferencingbooking.presentation.roomdetail.RoomLocationFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.RoomAdapter
import io.solrerio.core.customview.calendarorganization.util.dipToPixelF
import io.solrerio.core.customview.calendarorganization.view.WeekBackgroundView
import io.solrerio.core.customview.calendarorganization.view.WeekView
import java.time.LocalTime
import java.time.LocalDate
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragment
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineView
import android.app.TimePickerDialog
import android.content.DialogInterface
import io.solrerio.core.customview.calendarorganization.view.EventView

/** Room booking from the main screen, checked on stubs/server. */
@RunWith(RobolectricTestRunner::class)
class RoomBookingTest {
    /**
     * JUnit 4 builds a new test-class instance for each test method, so each test gets its own
     * host.
     */
    private val host = AppHost()

    /**
     * Runs after every test, including failing ones, so no screen is left open for the next test.
     */
    @After
    fun closeScreens() = host.close()

    /** Calls the server as [email] in a session of its own: a second client, for reading back and for other users' moves. */
    private fun call(method: String, path: String, body: String? = null, email: String = "emma@acme.test"): Pair<Int, String> {
        // Logs in again on every call, passing null for both tokens because no session exists yet.
        // The access and CSRF tokens in the login body are then used for the real request, so each
        // call costs two requests.
        val session = JSONObject(serverCall("POST", "p/common/api/auth/login-gre-mfa", """{"email":"$email","password":"$PASSWORD"}""", null, null).second)
        // Paths are relative to the v2 API. The status code comes back with the body so that tests
        // can assert 200 on writes.
        return serverCall(method, "p/common/api/v2$path", body, session.getString("access_token"), session.getString("csrf_token"))
    }

    /** Emma's active room bookings as the server lists them, the seeded one left out. */
    private fun myBookings(): List<JSONObject> {
        // No email is passed, so this reads as Emma, call's default user.
        val all = JSONArray(call("GET", "/users/me/reservations/room/all").second)
        // The seed already holds a booking titled Quarterly planning. Dropping it by title lets
        // tests call single() on their own bookings, so a test with none or with two fails.
        return (0 until all.length()).map { all.getJSONObject(it) }.filter { it.getString("title") != "Quarterly planning" }
    }

    /**
     * Length in whole minutes between the ISO local start and end. For example, 10:00 to 11:00
     * gives 60; toMinutes truncates any leftover seconds.
     */
    private fun JSONObject.minutes() =
        Duration.between(LocalDateTime.parse(getString("startTime")), LocalDateTime.parse(getString("endTime"))).toMinutes()

    private fun AppHost.clickIn(v: View) {
        // Waits on isEnabled so that the click lands only once the screen has enabled the control.
        await { v.isEnabled }
        v.performClick()
        // Lets posted work run before the next step reads the screen.
        settle()
    }

    /** Clicks row [index] of the list [id] once it has one, in the dialog opened last when [inDialog]. */
    private fun AppHost.clickRow(id: Int, index: Int = 0, inDialog: Boolean = false) {
        // Lists in a dialog are looked up in the latest dialog, because a dialog has its own
        // window outside the activity's view tree.
        val list: RecyclerView = if (inDialog) dialogView(id) else view(id)
        // A row gets a view holder only after the adapter has data and the list has laid that row
        // out, so this waits for the holder's itemView.
        clickIn(await { list.findViewHolderForAdapterPosition(index)?.itemView })
    }

    /**
     * Reads the view's current text as a plain String.
     */
    private fun AppHost.text(id: Int) = view<TextView>(id).text.toString()

    /** Main screen: Book, Book a room, then a length from the room sheet. */
    private fun AppHost.chooseLength(length: Int) {
        // Opens the booking menu, then the room option; the length id given next picks the entry
        // in the room sheet.
        click(R.id.btnBooking)
        click(R.id.tvBookingRoom)
        // The length ids used here are one hour, 30 minutes and Others. Others leads to a form
        // with a title field instead of straight to the room list.
        click(length, 3000)
    }

    /** From the found rooms, the first one to the quick-book screen; returns its name. */
    private fun AppHost.quickBookFirstRoom(): String {
        // Always takes row 0, so the room booked depends on the order in which the screen lists
        // the found rooms.
        clickRow(R.id.rvRooms)
        // The name is read on the room's screen before quick-booking, while that screen still
        // shows it.
        val name = text(R.id.tvRoomName)
        click(R.id.tvQuickbook, 3000)
        return name
    }

    /**
     * Compares the success dialog's message exactly, so any change to that wording fails every
     * booking test.
     */
    private fun AppHost.awaitSuccess() =
        assertEquals("Meeting created.", dialogView<TextView>(R.id.tvEventMessage).text.toString())

    /**
     * A one-hour length booked on the first room found must show up on the server as that room and
     * last 60 minutes.
     */
    @Test
    fun quickBookRoomForAnHour() = StubServer().use {
        host.signIn("emma@acme.test")
        host.chooseLength(R.id.tvRoomBooking1Hours)
        val room = host.quickBookFirstRoom()
        host.awaitSuccess()
        // single() also proves that exactly one booking was made, not zero and not two.
        val booked = myBookings().single()
        assertEquals(room, booked.getJSONObject("space").getString("name"))
        assertEquals(60L, booked.minutes())
    }

    /**
     * The form path: a title, one colleague picked from the suggestions for adam, one outside
     * address, then a search for space.
     */
    @Test
    fun bookThroughFormWithTwoParticipants() = StubServer().use {
        host.signIn("emma@acme.test")
        host.chooseLength(R.id.tvRoomBookingOthers)
        host.type(R.id.etTitle, "Team sync")
        host.click(R.id.tvAddParticipants)
        // setText fires the field's text watchers as typing would; the next step waits for a
        // suggestion row to appear.
        host.dialogView<TextView>(R.id.etEmail).text = "adam"
        host.clickRow(R.id.rvSuggestions, inDialog = true)
        host.dialogView<TextView>(R.id.etEmail).text = "guest@outside.test"
        // The outsider row is clicked with the typed address still in the field; the assertion
        // below expects that address among the attendees.
        host.clickIn(host.dialogView(R.id.outsiderLayout))
        host.clickIn(host.dialogView(R.id.btnSave))
        host.click(R.id.tvFindSpace, 3000)
        host.quickBookFirstRoom()
        host.awaitSuccess()
        val booked = myBookings().single()
        assertEquals("Team sync", booked.getString("title"))
        val who = booked.getJSONArray("attendee").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("email") } }
        // The comparison is order-sensitive: the colleague must come before the guest, in the
        // order they were added.
        assertEquals(listOf("adam@acme.test", "guest@outside.test"), who)
    }

    @Test
    fun changeLocationAndTakeSuggestedTime() = StubServer().use {
        host.signIn("emma@acme.test")
        host.chooseLength(R.id.tvRoomBooking30Min)
        host.click(R.id.tvBuildingFloor)
        host.clickIn(host.dialogView(R.id.tvSelectedBuilding))
        // Row 1 is the second building in the dialog's list, and row 0 below is its first floor.
        host.clickRow(R.id.rvBuilding, 1, inDialog = true)
        host.clickIn(host.dialogView(R.id.tvSelectedFloor))
        host.clickRow(R.id.rvFloor, 0, inDialog = true)
        host.clickIn(host.dialogView(R.id.btnSave))
        // The label joins the building and floor names with a comma and a space.
        assertEquals("Harbour Office, Ground Floor", host.text(R.id.tvBuildingFloor))
        host.click(R.id.tvSuggestedTime)
        host.clickRow(R.id.rvSuggestedTime, 1, inDialog = true)
        // Read before booking so it can be compared with the times the server stores.
        val shown = host.text(R.id.tvDateTimeTitle)
        assertEquals("Harbour View", host.quickBookFirstRoom())
        host.awaitSuccess()
        val booked = myBookings().single()
        // In this seed, 201 is Harbour View's id, the same mapping used by the room lookup in the
        // clash test.
        assertEquals(201, booked.getJSONObject("space").getInt("id"))
        // substring(11, 16) cuts HH:mm out of a yyyy-MM-ddTHH:mm:ss string, so the title must end
        // with, for example, 09:30 - 10:00.
        assertTrue(shown, shown.endsWith(booked.getString("startTime").substring(11, 16) + " - " + booked.getString("endTime").substring(11, 16)))
    }

    @Test
    fun quickBookCountdownEndingReturnsWithoutBooking() = StubServer().use {
        host.signIn("emma@acme.test")
        host.chooseLength(R.id.tvRoomBooking30Min)
        host.clickRow(R.id.rvRooms)
        // The countdown reads the wall clock and waits on the main looper: both run on together.
        host.await(60_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Done once the quick-book button is no longer in the current activity.
            host.current.findViewById<View>(R.id.tvQuickbook) == null
        }
        // Looks up the room list to confirm that the app went back to it.
        host.view<View>(R.id.rvRooms)
        assertEquals(emptyList<JSONObject>(), myBookings())
    }

    @Test
    fun formWithoutTitleStaysAndTakenSlotIsRefused() = StubServer().use {
        host.signIn("emma@acme.test")
        host.chooseLength(R.id.tvRoomBookingOthers)
        host.type(R.id.etTitle, "")
        host.click(R.id.tvFindSpace)
        // Focus moving to the title field is the only sign checked that the form refused the
        // search.
        assertTrue(host.view<View>(R.id.etTitle).isFocused)
        host.type(R.id.etTitle, "Clash")
        host.click(R.id.tvFindSpace, 3000)
        host.clickRow(R.id.rvRooms)
        // Adam takes part of the found window (it starts 5 minutes on) first: the quick-book is refused, the screen stays, nothing of ours is booked.
        val room = mapOf("Orchid" to 101, "Lotus" to 102, "Harbour View" to 201).getValue(host.text(R.id.tvRoomName))
        // Uses UTC with whole seconds, so the JSON times carry no fraction of a second.
        val now = LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0)
        // Five to ten minutes from now; for example, 09:00 now gives 09:05 to 09:10.
        val taken = """{"roomId":$room,"startTime":"${now.plusMinutes(5)}","endTime":"${now.plusMinutes(10)}","title":"Taken"}"""
        // Posted as Adam through a session of his own, not Emma's.
        assertEquals(200, call("POST", "/reservations/room", taken, "adam@acme.test").first)
        host.click(R.id.tvQuickbook, 3000)
        // The toast text is also the failure message, so a failed run shows what the toast said.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("already booked"))
        // Looks up the quick-book button to confirm that the room's screen stayed.
        host.view<View>(R.id.tvQuickbook)
        assertEquals(emptyList<JSONObject>(), myBookings())
    }

    @Test
    fun extendAndEndOngoingBookingFromItsDetail() = StubServer().use {
        val now = LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0)
        // Started 5 minutes ago and ends in 30, so the booking is 35 minutes long and already
        // running.
        val ongoing = """{"roomId":102,"startTime":"${now.minusMinutes(5)}","endTime":"${now.plusMinutes(30)}","title":"Standup"}"""
        // Created before sign-in, so the home list already holds it when the app opens.
        assertEquals(200, call("POST", "/reservations/room", ongoing).first)
        host.signIn("emma@acme.test")
        host.clickRow(R.id.rvRoomReservation)
        host.click(R.id.btnExtend)
        host.click(R.id.extend15Text, 3000)
        // 35 minutes plus the 15-minute extension gives 50.
        assertEquals(50L, myBookings().single().minutes())
        host.click(R.id.btnEndMeeting)
        host.clickIn(host.dialogView(R.id.btnYes))
        // takeIf turns any status other than ENDED into null, and await keeps polling while it
        // gets null.
        assertEquals("ENDED", host.await { myBookings().single().getString("status").takeIf { it == "ENDED" } })
    }

    /** The main screen's current destination fragment. */
    private fun AppHost.screen(): Fragment? =
        (current as FragmentActivity).supportFragmentManager.findFragmentById(R.id.containerMain)
            ?.let { (it as NavHostFragment).childFragmentManager.primaryNavigationFragment }

    /** Taps the room calendar's grid in room [room]'s column at [time]. */
    private fun AppHost.tapSlot(room: Long, time: LocalTime) {
        // Taps the grid cell for a room and time by sending raw touch events, after working out
        // the cell's position in pixels.
        val week = view<WeekView>(R.id.weekView)
        // Reaches the grid by child index, three levels down; any change to that nesting breaks
        // the casts.
        val grid = ((week.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as WeekBackgroundView
        // The column index is negative until the room shows on the grid, so this waits for a
        // non-negative one.
        val column = await { grid.getColumnForRoom(room).takeIf { it >= 0 } }
        // x is the midpoint between the column's start and end.
        val x = (grid.getColumnStart(column, false) + grid.getColumnEnd(column, false)) / 2f
        // y is the top offset plus the minutes since the grid's first shown time, scaled and
        // converted from dp to px. For example, a span starting at 08:00 puts 11:10 at 190 minutes
        // times scalingFactor.
        val y = grid.topOffsetPx + current.dipToPixelF(Duration.between(grid.defaultTimeSpan.start, time).toMinutes() * grid.scalingFactor)
        // A down and an up at the same point, both at time 0, make a tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        settle(300)
    }

    @Test
    fun bookEmptySlotOnRoomCalendarAndOpenIt() = StubServer().use {
        host.signIn("emma@acme.test")
        host.click(R.id.ivCalendar, 3000)
        // ivNext moves the calendar to the next day, so the slot is always in the future.
        host.click(R.id.ivNext, 3000)
        host.tapSlot(102, LocalTime.of(11, 10))
        host.tapSlot(102, LocalTime.of(11, 10))
        host.await { host.screen() as? RoomDetailFragment }
        host.click(R.id.btnSaveOrSubmit, 3000)
        host.awaitSuccess()
        val booked = myBookings().single()
        assertEquals(102, booked.getJSONObject("space").getInt("id"))
        // The tap was at 11:10 but the stored start must be 11:00, so the slot is expected to
        // begin at the hour.
        assertEquals("11:00", booked.getString("startTime").substring(11, 16))
    }

    /** Emma's "Review" in Orchid tomorrow 10:00-11:00, opened from the room calendar's next day. */
    private fun AppHost.openSeededEventOnCalendar() {
        // Tomorrow in UTC, so 10:00 is in the future at any hour of the test run.
        val day = LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1)
        // Booked in Orchid (room 101) as Emma, through call's default user.
        val seeded = """{"roomId":101,"startTime":"${day}T10:00:00","endTime":"${day}T11:00:00","title":"Review"}"""
        assertEquals(200, call("POST", "/reservations/room", seeded).first)
        signIn("emma@acme.test")
        click(R.id.ivCalendar, 3000)
        click(R.id.ivNext, 3000)
        // Takes the first EventView in the week view; the next line checks that it is Review.
        clickIn(await { allViews(view<WeekView>(R.id.weekView)).firstOrNull { it is EventView } })
        assertEquals("Review", dialogView<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun openBookingOnCalendarAndEditTimeAndParticipants() = StubServer().use {
        host.openSeededEventOnCalendar()
        // Edit opens the room detail screen with the seeded booking's values.
        host.clickIn(host.dialogView(R.id.btnEditReservation))
        host.await { host.screen() as? RoomDetailFragment }
        // The end-time picker is the latest dialog. Setting it to 12:00 and pressing OK moves the
        // end from 11:00 to 12:00.
        host.click(R.id.tvEndTime)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(12, 0) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.click(R.id.tvAddParticipants)
        host.dialogView<TextView>(R.id.etEmail).text = "adam"
        host.clickRow(R.id.rvSuggestions, inDialog = true)
        host.clickIn(host.dialogView(R.id.btnSave))
        host.click(R.id.btnSaveOrSubmit, 3000)
        // An edit confirms with a toast, not with the Meeting created dialog.
        assertEquals("Success!", ShadowToast.getTextOfLatestToast())
        val edited = myBookings().single()
        // 10:00 to 12:00 gives 120.
        assertEquals(120L, edited.minutes())
        // Adam must be the first attendee in the edited booking.
        assertEquals("adam@acme.test", edited.getJSONArray("attendee").getJSONObject(0).getString("email"))
    }

    @Test
    fun calendarEventViewLocationOpensTheRoomOnThePlan() = StubServer().use {
        host.openSeededEventOnCalendar()
        host.clickIn(host.dialogView(R.id.tvViewLocation))
        host.await { host.screen() as? RoomLocationFragment }
        // The toolbar title may not exist yet, so this polls instead of reading it once.
        assertTrue(host.await { host.current.findViewById<TextView>(R.id.tvToolbarTitle)?.text?.startsWith("Orchid, HQ Tower") })
    }

    /** Space tab: the room [name] from the room list (of [building] when given, picked in the building sheet), to its detail. */
    private fun AppHost.openRoomDetail(name: String, building: String? = null) {
        // Opens the space tab, which holds the room list.
        click(R.id.spaceFragment, 3000)
        if (building != null) {
            click(R.id.tvBuilding)
            // Waits until the building sheet is fully expanded before reading its rows.
            val sheet = await { view<BottomSheetLayout>(R.id.bsFilterBuilding).takeIf { it.bottomSheetState == BottomSheetBehavior.STATE_EXPANDED } }
            // The first RecyclerView found inside the sheet holds the buildings.
            val rows = allViews(sheet).filterIsInstance<RecyclerView>().first()
            // Picks the row holding a shown TextView whose text is exactly the building name;
            // isShown skips hidden labels.
            clickIn(await { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { v -> allViews(v).any { it is TextView && it.isShown && it.text.toString() == building } } })
        }
        val list: RecyclerView = view(R.id.rvRooms)
        // Searches the adapter's data by name, so the room is found even when its row is off
        // screen. The index is negative until the room appears.
        val index = await { (list.adapter as RoomAdapter).currentList.indexOfFirst { it.name == name }.takeIf { it >= 0 } }
        // Scrolls first because only laid-out rows have a view holder to click.
        list.scrollToPosition(index)
        clickIn(await { list.findViewHolderForAdapterPosition(index)?.itemView })
        // Returns only once the room's detail fragment is on top.
        await { screen() as? SpaceRoomDetailFragment }
    }

    /** Room event calendar: tomorrow on the month strip, its 12:00 row on the timeline, then select time. */
    private fun AppHost.pickTomorrowNoon() {
        val today = LocalDate.now(java.time.ZoneOffset.UTC)
        // If tomorrow is the 1st, it belongs to the next month, so the strip moves on first.
        if (today.plusDays(1).dayOfMonth == 1) click(R.id.btnNextMonth)
        // Day cells carry their day of the month as a tag, and the click-listener check skips
        // tagged views that cannot be tapped.
        clickIn(allViews(view<View>(R.id.boxEventCalendar)).first { it.tag == today.plusDays(1).dayOfMonth && it.hasOnClickListeners() })
        settle()
        val timeline: TimelineView = view(R.id.timelineViewEventCalendar)
        // dataRowList must be filled by now; !! fails the test if it is not.
        val row = timeline.dataRowList!!.first { it.hour == 12 && it.minute == 0 }
        // Taps the row for 12:00, at a point derived from that row's slot index.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, row.slotIndex + 2f, 0))
        click(R.id.btnEventCalendarSelectTime, 3000)
    }

    @Test
    fun quickBookRoomFromItsDetail() = StubServer().use {
        host.signIn("emma@acme.test")
        host.openRoomDetail("Lotus")
        host.click(R.id.btnQuickbook)
        // The one-hour option is a compound view, and the click goes to the button at its root.
        host.clickIn(host.dialogView<View>(R.id.btn_quick_book_counter_1_hours).findViewById(R.id.root_button_quick_book))
        host.awaitSuccess()
        val booked = myBookings().single()
        assertEquals(102, booked.getJSONObject("space").getInt("id"))
        assertEquals(60L, booked.minutes())
    }

    @Test
    fun bookTimelineSlotFromRoomDetail() = StubServer().use {
        host.signIn("emma@acme.test")
        host.openRoomDetail("Lotus")
        host.click(R.id.btnViewCalendar, 3000)
        host.pickTomorrowNoon()
        host.click(R.id.btnSaveOrSubmit, 3000)
        host.awaitSuccess()
        val booked = myBookings().single()
        assertEquals(102, booked.getJSONObject("space").getInt("id"))
        // Compares the yyyy-MM-ddTHH:mm part of the start with tomorrow at 12:00.
        assertEquals("${LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1)}T12:00", booked.getString("startTime").substring(0, 16))
    }

    @Test
    fun restrictedRoomRequestGoesForApproval() = StubServer().use {
        host.signIn("emma@acme.test")
        // Boardroom is reached with HQ Tower picked in the building filter first.
        host.openRoomDetail("Boardroom", building = "HQ Tower")
        host.click(R.id.btnRequestRoom, 3000)
        host.pickTomorrowNoon()
        host.click(R.id.btnSaveOrSubmit, 3000)
        // The dialog reports a request instead of Meeting created.
        assertEquals("Request submitted", host.dialogView<TextView>(R.id.tvEventMessage).text.toString())
        val requests = JSONArray(call("GET", "/approval/room/request/requestor/all").second)
        // Each request is flattened to space id, start HH:mm and status, for example 103 12:00
        // Pending Approval.
        val mine = (0 until requests.length()).map { requests.getJSONObject(it).let { r -> "${r.getInt("spaceId")} ${r.getString("startTime").substring(11, 16)} ${r.getString("requestStatus")}" } }
        assertTrue(mine.toString(), "103 12:00 Pending Approval" in mine)      // besides the seeded request at 10:00
    }
}
