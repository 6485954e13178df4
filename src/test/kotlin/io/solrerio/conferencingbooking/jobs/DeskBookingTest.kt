/*
 * Runs desk-booking jobs through the real screens against a fresh stub server per test, each
 * started by `job` after signing in as the default user. The `AppHost` extensions in this class
 * wait for a resumed fragment, tap rows, the desk plan and calendar cells, and let sheet
 * animations run on Robolectric's clock; `job` saves the screenshots and the server's console
 * under `target/shots`. Bookings and profiles are set up and checked with `serverCall`, which
 * sends the session the app stored at sign-in. Dates are worked out on the UTC calendar, the same
 * one the assertions use.
 */
package io.solrerio.conferencingbooking.jobs

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.DeskCanvas
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.clickInDialog
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.allViews
import io.solrerio.conferencingbooking.host.dialogView
import io.solrerio.conferencingbooking.host.serverCall
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.host.tap
import io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk.BookADeskFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile.DeskReservationProfileFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditDeskReservationProfileFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditProfileAFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.ProfileTypeCFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.CustomLocationAndTimeFragment
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.DeskReservationGroupListFragment
import io.solrerio.domain.model.Desk
import org.json.JSONArray
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.shadows.ShadowSystemClock
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneOffset
import com.google.android.material.tabs.TabLayout

/**
 * Each test is named after the screenshot folder its job writes; the folder name is the first
 * argument to `job`.
 */
@RunWith(RobolectricTestRunner::class)
class DeskBookingTest {
    /**
     * Set by `job` before sign-in, so `closeScreens` can close the screens even when the sign-in
     * or the body fails; it stays null if the server never started.
     */
    private var host: AppHost? = null

    @After
    fun closeScreens() { host?.close() }

    @Test
    fun deskBookedForTomorrowOnThePlan() = job("f1") { host ->
        host.showTomorrow()
        // On the schedule tab for tomorrow, the desk button starts a booking for that day.
        host.click(R.id.btnDeskBooking)
        val f = host.fragment<BookADeskFragment>()
        // The desk group list is loaded from the server, so the first row can only be tapped once
        // the adapter has items.
        host.await { f.binding.rvDeskGroup.adapter!!.itemCount > 0 }
        host.shot("bookadesk")
        host.clickRow(f.binding.rvDeskGroup, 0)
        // Tapping A1 on the floor plan opens the desk sheet whose book button is pressed next.
        host.tapDesk(f.binding.vCanvasDesk, "A1")
        host.shot("sheet")
        host.clickInDialog(R.id.btnSpaceDeskBook)
        host.shot("booked")
        val booked = myDesks().single()
        assertEquals("A1", booked.getString("name"))
        // The first ten characters of `startTime` are its ISO date, which must be tomorrow's UTC
        // date.
        assertEquals(LocalDate.now(ZoneOffset.UTC).plusDays(1).toString(), booked.getString("startTime").take(10))
    }

    @Test
    fun deskBookedFromAFavouriteProfile() = job("f2") { host ->
        http("POST", "/p/common/api/v2/desks/reservation/profile",
            """{"name":"A","buildingId":1,"floorId":11,"deskGroupId":1,"shiftType":"CUSTOM","customStartTime":"07:00:00","customEndTime":"21:00:00"}""")
        // The profile was posted before the screens opened, so the favourites list shows it when
        // the booking screen loads.
        host.openDeskBooking()
        host.fragment<DeskReservationProfileFragment>()
        val rv = host.view<RecyclerView>(R.id.rvMyReservationProfile)
        host.await { rv.adapter!!.itemCount > 0 }
        // The date is picked before the profile row, and the booking is checked to land on that
        // date.
        host.pickDate(tomorrow)
        host.shot("profiles")
        host.clickRow(rv, 0)
        host.click(R.id.btnNext)
        host.bookFirstListedDesk()
        assertEquals(tomorrow.toString(), myDesks().single().getString("startTime").take(10))
    }

    @Test
    fun deskBookedForThreeDaysFromTheGroupList() = job("f3") { host ->
        host.openDeskBooking()
        // Custom location and time replaces the favourite profile with dates and a location chosen
        // by hand.
        host.fragment<DeskReservationProfileFragment>()
        host.click(R.id.btnCustomLocationAndTime)
        host.fragment<CustomLocationAndTimeFragment>()
        // `it` runs 1 to 3, giving tomorrow, the day after and the day after that.
        val days = (1L..3L).map { tomorrow.plusDays(it - 1) }
        host.pickDate(*days.toTypedArray())
        host.click(R.id.tvSelectedLocation)
        host.clickInDialog(R.id.tvSelectedBuilding)
        host.tap("HQ Tower")
        host.clickInDialog(R.id.tvSelectedFloor)
        host.tap("Level 2")
        host.clickInDialog(R.id.btnSave)
        host.shot("custom")
        host.click(R.id.btnNext)
        val groupList = host.fragment<DeskReservationGroupListFragment>()
        // `takeIf` turns the not-found index -1 into null, so `await` keeps polling until the
        // server's groups include Zone B.
        val zoneB = host.await { groupList.deskGroupAdapter.currentList.indexOfFirst { it.name == "Zone B" }.takeIf { it >= 0 } }
        // Scrolling first lets the RecyclerView bind a view holder for Zone B, which
        // `findViewHolderForAdapterPosition` needs.
        groupList.binding.rvDeskGroup.scrollToPosition(zoneB)
        host.settle(300)
        host.await { groupList.binding.rvDeskGroup.findViewHolderForAdapterPosition(zoneB) }.itemView.findViewById<View>(R.id.vDeskInfo).performClick()
        host.shot("groups")
        host.click(R.id.btnNext)
        host.bookFirstListedDesk()
        val booked = myDesks()
        // One booking per picked day, in the same order, each expected to run from 07:00 to 21:00.
        assertEquals(days.map { "${it}T07:00" }, booked.map { it.getString("startTime").take(16) })
        assertEquals(days.map { "${it}T21:00" }, booked.map { it.getString("endTime").take(16) })
        // Every desk booked belongs to Zone B, whose desk names start with B.
        assertEquals(setOf("B"), booked.map { it.getString("name").take(1) }.toSet())
    }

    @Test
    fun favouriteProfileCreated() = job("f4") { host ->
        host.openDeskBooking()
        host.fragment<DeskReservationProfileFragment>()
        host.click(R.id.ivEditProfile)
        host.fragment<EditDeskReservationProfileFragment>()
        val page = host.fragment<EditProfileAFragment>()
        // Waits for the edit page's data to load before looking for the full-day option.
        host.settle(3000)
        // The default custom hour from now runs past midnight late in the evening, which the server refuses.
        host.await { page.view!!.findViewById<View>(R.id.rbFullDay).takeIf { it.isShown } }.performClick()
        host.shot("edit")
        host.click(R.id.btnSave)
        host.shot("saved")
        // The profile the page saves is named A, the only one the user has.
        assertEquals(listOf("A"), profiles().map { it.getString("name") })
    }

    /** Profile edit, and the limit: with three profiles, the third page edits C and three stay. */
    @Test
    fun thirdProfileEditedAndThreeKept() = job("f4edit") { host ->
        for (n in "ABC") http("POST", "/p/common/api/v2/desks/reservation/profile", """{"name":"$n","buildingId":1,"floorId":11,"deskGroupId":1,"shiftType":"FULL_DAY"}""")
        // Profiles A, B and C were posted beforehand, so the edit screen has a page for each, and
        // the page at tab index 2 edits C.
        host.openDeskBooking()
        host.fragment<DeskReservationProfileFragment>()
        host.click(R.id.ivEditProfile)
        host.fragment<EditDeskReservationProfileFragment>()
        host.view<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        val page = host.fragment<ProfileTypeCFragment>()
        host.settle(2000)
        host.await { page.view!!.findViewById<View>(R.id.rbAM).takeIf { it.isShown } }.performClick()
        host.shot("edit")
        host.click(R.id.btnSave)
        host.shot("saved")
        // Only C changes, to AM; A and B stay FULL_DAY and the user still has three profiles.
        assertEquals(listOf("A" to "FULL_DAY", "B" to "FULL_DAY", "C" to "AM"), profiles().map { it.getString("name") to it.getString("shiftType") })
    }

    /** Profile edit: a start time picked by hand after tapping a shift saves the profile as custom. */
    @Test
    fun handPickedTimeAfterAShiftSavesACustomProfile() = job("f4custom") { host ->
        for (n in "ABC") http("POST", "/p/common/api/v2/desks/reservation/profile", """{"name":"$n","buildingId":1,"floorId":11,"deskGroupId":1,"shiftType":"FULL_DAY"}""")
        host.openDeskBooking()
        host.fragment<DeskReservationProfileFragment>()
        host.click(R.id.ivEditProfile)
        host.fragment<EditDeskReservationProfileFragment>()
        host.view<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        val page = host.fragment<ProfileTypeCFragment>()
        host.settle(2000)
        host.await { page.view!!.findViewById<View>(R.id.rbAM).takeIf { it.isShown } }.performClick()
        // Picking a start time after choosing AM turns the shift into a custom one.
        page.view!!.findViewById<View>(R.id.tvStartTime).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(8, 0) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.click(R.id.btnSave)
        // `last()` relies on the server listing profiles in the order they were created.
        assertEquals("C" to "CUSTOM", profiles().last().let { it.getString("name") to it.getString("shiftType") })
    }

    /** Reservation window: the date picker offers days up to the building's last bookable day only. */
    @Test
    fun datesOfferedOnlyInTheReservationWindow() = job("window") { host ->
        host.openDeskBooking()
        // The date field opens the calendar dialog that `calendarDay` reads.
        host.fragment<DeskReservationProfileFragment>()
        host.click(R.id.etDate)
        // The test expects the building's window to end 14 days after today's UTC date: that day
        // enabled, the next one disabled.
        val last = LocalDate.now(ZoneOffset.UTC).plusDays(14)
        assertEquals(listOf(true, false), listOf(last, last.plusDays(1)).map { host.calendarDay(it).isEnabled })
    }

    /**
     * Computed when the test instance is created, on the UTC calendar that the assertions also
     * use.
     */
    private val tomorrow = LocalDate.now(ZoneOffset.UTC).plusDays(1)

    /** Date field, then [days] on the calendar (several: its multiple-days tab), then Save. */
    private fun AppHost.pickDate(vararg days: LocalDate) {
        // With one day the calendar's default tab is used; with several, its second tab (index 1)
        // lets more than one day be chosen.
        click(R.id.etDate)
        if (days.size > 1) allViews(calendar().rootView).filterIsInstance<TabLayout>().first().getTabAt(1)!!.select()
        // Days are clicked in the order given, and `calendarDay` turns the month when a day is not
        // on the page shown.
        for (day in days) calendarDay(day).performClick()
        clickInDialog(R.id.btnSave)
    }

    /**
     * The calendar view of the newest showing dialog; `await` retries until the dialog has
     * appeared.
     */
    private fun AppHost.calendar() = await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById<View>(R.id.calendarView) }

    /** The open calendar's cell for [day], turned to the next month if need be. */
    private fun AppHost.calendarDay(day: LocalDate): View {
        val cal = calendar()
        // Cells are matched by their `CalendarDay` tag, whose date string has the same ISO form as
        // `LocalDate`'s, and hidden cells of other months are skipped.
        fun dayView() = allViews(cal).firstOrNull { (it.tag as? CalendarDay)?.date?.toString() == day.toString() && it.isShown }
        // A right-to-left swipe from x 300 to x 10, with events 10 ms apart, turns the calendar to
        // the next month when the day is not on the page shown.
        if (dayView() == null) allViews(cal).filterIsInstance<MaterialCalendarView>().first().let { m ->
            val t = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_UP to 10f).forEachIndexed { i, (a, x) ->
                m.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, a, x, 100f, 0))
            }
        }
        // Lets the page change finish before looking for the cell again.
        settle(300)
        return await { dayView() }
    }

    /** Desk reservation screen: its list tab, then the first listed desk, booked. */
    private fun AppHost.bookFirstListedDesk() {
        fragment<DeskReservationFragment>()
        // Tab index 1 is the list of desks; the first tab is left alone.
        view<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        settle()
        val list = view<RecyclerView>(R.id.rvDesk)
        await { list.adapter!!.itemCount > 0 }
        shot("desks")
        clickRow(list, 0)
        clickInDialog(R.id.btnSpaceDeskBook)
        shot("booked")
    }

    /**
     * Only the body is returned; the status code is dropped.
     */
    private fun http(method: String, path: String, body: String? = null) = serverCall(method, path, body).second

    private fun myDesks() = JSONArray(http("GET", "/p/common/api/v2/users/me/reservations/desk/all")).let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }
    }

    /**
     * Reads the profiles stored for user 1.
     */
    private fun profiles() = JSONObject(http("GET", "/p/common/api/v2/users/1")).getJSONArray("deskReservationProfiles").let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }
    }

    /**
     * Runs a job from sign-in against a fresh server; keeps the server's log beside the screenshots.
     * The clock starts a minute on, as on a device up for a while (Robolectric's starts near 0, below
     * the menu sheet's 500-ms double-tap guard).
     */
    private fun job(name: String, body: (AppHost) -> Unit) = StubServer().use { server ->
        ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1))
        // `host` is assigned before `signIn` runs, so `closeScreens` can close the screens even if
        // sign-in fails.
        try {
            body(AppHost(java.io.File("target/shots/$name")).also { host = it }.apply { signIn() })
        } finally {
            // Written in `finally`, so the server's console is kept for failed runs too.
            java.io.File("target/shots/$name.log").writeText(server.console())
        }
    }

    /**
     * Walks the tree depth-first, each fragment before its children, so fragments nested in child
     * managers are found.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Waits for the first resumed fragment of type `F` anywhere in the current activity's tree; a
     * paused or stopped one does not count.
     */
    private inline fun <reified F : Fragment> AppHost.fragment(): F =
        await { fragments((current as FragmentActivity).supportFragmentManager).filterIsInstance<F>().firstOrNull { it.isResumed } }

    /** Main screen: Book opens the booking sheet, Book a desk (the favourite profiles screen) as it closes. */
    private fun AppHost.openDeskBooking() {
        // The animation after each click has to run before the next sheet's views can be tapped.
        click(R.id.btnBooking)
        animate()
        click(R.id.tvBookingDesk)
        animate()
    }

    /** Lets the sheets' slide animations run on Robolectric's clock. */
    private fun AppHost.animate() {
        // 50 steps of 16 ms advance the main looper 800 ms in frame-sized steps.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)) }
        settle(300)
    }

    /**
     * Tabs are indexed from Sunday, so tomorrow's index is `(value + 1) % 7` with Monday as 1:
     * Tuesday (2) gives Wednesday at 3 and Sunday (7) gives Monday at 1. On Saturday (6) the
     * result is 0, which is Sunday of the next week, so the schedule first moves on a week.
     */
    private fun AppHost.showTomorrow() {
        val today = LocalDate.now(ZoneOffset.UTC).dayOfWeek
        if (today == DayOfWeek.SATURDAY) click(R.id.ivNext)
        current.findViewById<TabLayout>(R.id.tablayoutSchedule).getTabAt((today.value + 1) % 7)!!.view.performClick()
        settle()
    }

    /**
     * Waits until the row at `position` has a bound view holder, then clicks it.
     */
    private fun AppHost.clickRow(rv: RecyclerView, position: Int) {
        await { rv.findViewHolderForAdapterPosition(position) }.itemView.performClick()
        settle()
    }

    /**
     * The canvas's desks are read from its private `desks` field. Drawing it on a 2000×2000 bitmap
     * gives the desks their `rect`s, so `await` draws again until the named desk has one. A down
     * and an up at that rect's centre, 50 ms apart, make the tap.
     */
    @Suppress("UNCHECKED_CAST")
    private fun AppHost.tapDesk(canvas: DeskCanvas, name: String) {
        val field = DeskCanvas::class.java.getDeclaredField("desks").apply { isAccessible = true }
        val desk = await {
            canvas.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(2000, 2000, android.graphics.Bitmap.Config.ARGB_8888)))
            (field.get(canvas) as List<Desk>?)?.firstOrNull { it.name == name && it.rect != null }
        }
        val (x, y) = desk.rect!!.centerX() to desk.rect!!.centerY()
        val t = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
    }
}
