/*
 * Drives the older screens under Robolectric, mostly by starting each activity with an explicit
 * intent that carries its extras in an "ext_data" bundle. Most tests run inside a StubServer
 * opened with use, so the server is closed when the block ends, whether it passes or throws. The
 * tests sign in through AppHost, click and type on the current activity, and wait for the screen
 * or the server to change. Results are checked on the views or by reading reservations back
 * through serverCall. Results passed between activities are delivered by hand with handBack. The
 * helpers in the lower half of the class book, read and wait.
 */
package io.solrerio.conferencingbooking.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.host.PASSWORD
import io.solrerio.conferencingbooking.host.serverCall
import io.solrerio.conferencingbooking.host.texts
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.HomeReservationAdapter
import io.solrerio.conferencingbooking.host.allViews
import io.solrerio.conferencingbooking.host.dialogView
import io.solrerio.conferencingbooking.host.tap
import io.solrerio.conferencingbooking.host.clickInDialog
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskGroupActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskViewActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskBookingActivity
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonCalendarDate
import android.os.Bundle
import org.robolectric.annotation.Config
import com.google.android.material.tabs.TabLayout
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.conferencingbooking.presentation.login.MultiOrgLoginActivity
import standin.GoogleSignInAnswers
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import ui.colleagues.GuestAutoCompleteAdapter
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.CalendarActivity
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.CalendarFragment
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewUser
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineView
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventCalendarActivity
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventCreateActivity
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventEditActivity
import io.solrerio.conferencingbooking.customview.DeskCanvas
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.DeskDetailActivity
import io.solrerio.conferencingbooking.presentation.schedule.adapter.DeskReservationAdapter
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventDetailActivity
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.SpaceCanvas
import io.solrerio.conferencingbooking.legacy.ui.views.generalinfo.GeneralInfoActivity
import io.solrerio.conferencingbooking.legacy.ui.views.home.HomeActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room.FindSpaceActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room.FindSpaceDetailActivity
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room.FindSpaceOtherActivity
import io.solrerio.conferencingbooking.legacy.ui.views.roomlocator.RoomLocatorActivity
import io.solrerio.conferencingbooking.legacy.ui.views.search.SearchActivity
import io.solrerio.conferencingbooking.legacy.ui.views.space.adapter.RoomAdapter
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.conferencingbooking.legacy.ui.views.onboarding.OnboardingActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Jobs I1 to I9: the older screens, each started with the intent its caller sends (none of them
 * is reached from the new main screen), after signing in.
 */
@RunWith(RobolectricTestRunner::class)
class OlderScreensTest {

    @Test
    fun eventDetailShowsTheMeetingAndDeletesIt() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            // The !! requires the seeded "Quarterly planning" room booking to exist for the
            // signed-in user; its numeric id is passed as a Long under "ext_id" inside the
            // "ext_data" bundle.
            val id = planning()!!.getLong("id")
            host.start(Intent(host.current, EventDetailActivity::class.java).putExtra("ext_data", bundleOf("ext_id" to id)))
            // The header only reads the title once the detail has been loaded, so this wait also
            // makes sure the delete button acts on a loaded booking.
            host.await { host.current.findViewById<TextView>(R.id.tv_event_detail_header).text.toString() == "Quarterly planning" }
            host.click(R.id.btn_event_detail_delete)
            // The delete asks for confirmation in a dialog, so the yes view is looked up there and
            // clicked.
            host.dialogView<View>(R.id.tv_yes_confirm).performClick()
            // The check passes if the booking is gone (planning() is null, so ?: gives true) or if
            // its status contains "cancel" in any case. For example, "CANCELLED" lowercases to
            // "cancelled", which matches.
            host.await { planning()?.optString("status")?.lowercase()?.contains("cancel") ?: true }
        }
    }

    @Test
    fun eventEditTakesTheTimePickedOnItsCalendar() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            host.start(Intent(host.current, EventDetailActivity::class.java).putExtra("ext_data", bundleOf("ext_id" to planning()!!.getLong("id"))))
            host.await { host.current.findViewById<TextView>(R.id.tv_event_detail_header).text.toString() == "Quarterly planning" }
            host.click(R.id.btn_event_detail_edit)
            // The edit screen is kept so the calendar's result can be handed back to it later.
            val edit = host.awaitStarted(EventEditActivity::class.java)
            host.click(R.id.date_text)
            val calendar = host.awaitStarted(EventCalendarActivity::class.java)
            val timeline = host.view<TimelineView>(R.id.timeline_view_event_calendar)
            // Finds the timeline row that stands for 15:00; the !! requires the rows to have been
            // built by the time the calendar screen is shown.
            val row = timeline.dataRowList!!.first { it.hour == 15 && it.minute == 0 }
            // A down followed by an up at the same point makes a tap at x 50. The y value is the
            // row's slotIndex plus 2, so a row with slotIndex 30 is tapped at y 32.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, row.slotIndex + 2f, 0))
            host.click(R.id.btn_event_calendar_select_time)
            // The calendar was started for a result, and its answer only reaches the edit screen
            // through handBack.
            handBack(calendar, edit)
            // Only the start of the range is checked: the text must begin with "15:00 - ", and the
            // end time can be anything.
            assertTrue(edit.findViewById<TextView>(R.id.time_text).text.startsWith("15:00 - "))
        }
    }

    @Test
    fun generalInfoShowsTheResultItWasGiven() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            // The screen shows whatever message the intent carries, so no server call is needed
            // for this check.
            host.start(Intent(host.current, GeneralInfoActivity::class.java)
                .putExtra("ext_data", bundleOf("is_success" to true, "message" to "Meeting booked")))
            assertEquals("Meeting booked", host.view<TextView>(R.id.tv_general_info_message).text.toString())
            host.click(R.id.btn_general_info_done)
            // The done button must finish the screen.
            assertTrue(host.current.isFinishing)
        }
    }

    @Test
    fun onboardingOffersTheSignInChoices() {
        StubServer().use {
            val host = AppHost()
            // launch starts the app without signing in, so onboarding is opened over the
            // signed-out start screen.
            host.launch()
            host.start(Intent(host.current, OnboardingActivity::class.java))
            // These two lookups are the test's only checks: both sign-in buttons must be on the
            // screen.
            host.view<View>(R.id.btn_onboarding_sign_in)
            host.view<View>(R.id.btn_onboarding_signin_google)
        }
    }

    @Test
    fun onboardingGoogleSignInOpensMain() {
        StubServer().use {
            // A known account must carry the user through to MainActivity.
            onboardingGoogleSignIn("adam@acme.test", "Adam Approver").awaitStarted(MainActivity::class.java)
        }
    }

    @Test
    fun onboardingGoogleSignInOfAnUnknownAccountShowsTheServersMessage() {
        StubServer().use {
            // takeIf turns a false from showedToast into null, the same not-yet value the other
            // waits in this class use. The toast text must match exactly.
            onboardingGoogleSignIn("zoe@acme.test", "Zoe Unknown")
                .await { ShadowToast.showedToast("Single sign-on failed: no account for this sign-in").takeIf { it } }
        }
    }

    private fun onboardingGoogleSignIn(email: String, name: String): AppHost {
        val host = AppHost()
        host.launch()
        // Waits for the login screen the launch opens, so that onboarding is started on top of it
        // and not on an earlier screen.
        host.awaitStarted(MultiOrgLoginActivity::class.java)
        val onboarding = host.start(Intent(host.current, OnboardingActivity::class.java))
        host.click(R.id.btn_onboarding_signin_google, 300)
        // The Google button starts an activity for a result. The shadow captures that request, and
        // receiveResult answers it with RESULT_OK and the data from GoogleSignInAnswers.signedIn,
        // called with email, name and email again.
        val asked = shadowOf(onboarding).nextStartedActivityForResult
        shadowOf(onboarding).receiveResult(asked.intent, Activity.RESULT_OK, GoogleSignInAnswers.signedIn(email, name, email))
        // The host is returned so each caller can wait for the outcome it expects: MainActivity or
        // a toast.
        return host
    }

    @Test
    fun deskGroupOpensItsDesks() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            // The window runs from now to one hour later: 3_600_000 ms is 60 × 60 × 1000.
            val now = System.currentTimeMillis()
            host.start(Intent(host.current, DeskGroupActivity::class.java)
                .putExtra("ext_data", bundleOf("ext_time_from" to now, "ext_time_to" to now + 3_600_000)))
            host.click(R.id.btn_desk_group_filter)
            // The list is narrowed to the "HQ Tower" location in the filter dialog before any
            // group is awaited.
            host.tap("HQ Tower")
            host.clickInDialog(R.id.btn_dialog_filter_pref_location_apply)
            val groups = host.await { host.view<RecyclerView>(R.id.rv_desk_group).takeIf { it.childCount > 0 } }
            // Opens the first desk group through its arrow view, not through the row itself.
            groups.getChildAt(0).findViewById<View>(R.id.iv_vh_desk_group_next).performClick()
            host.awaitStarted(DeskViewActivity::class.java)
            // Tab index 1 is selected, and the test then waits for the desk list under it to be
            // shown with at least one row.
            host.view<TabLayout>(R.id.tab_desk_view).getTabAt(1)!!.select()
            host.await { host.current.findViewById<RecyclerView>(R.id.rv_desk_view_list)?.takeIf { it.isShown && it.childCount > 0 } }
        }
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun deskBookingListSearchNarrowsTheDesks() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            // The extra is put as an explicit null Bundle, so the screen is started with no
            // booking data.
            host.start(Intent(host.current, DeskBookingActivity::class.java).putExtra("ext_data", null as Bundle?))
            val days = host.view<RecyclerView>(R.id.rv_calendar_view_date)
            // Each try scrolls the day list down by 40 pixels. It then takes the first enabled
            // ButtonCalendarDate whose time is later than the current clock, so a past or disabled
            // day is never chosen.
            val laterDay = host.await { days.scrollBy(0, 40); allViews(days).firstOrNull { it is ButtonCalendarDate && it.isEnabled && it.time > System.currentTimeMillis() } }
            laterDay.findViewById<View>(R.id.tv_btn_calendar_date).performClick()
            // settle lets the date pick take effect before the custom and confirm buttons are
            // pressed.
            host.settle()
            host.click(R.id.btn_desk_booking_custom)
            host.click(R.id.btn_desk_booking_confirm)
            val groups = host.await { host.current.findViewById<RecyclerView>(R.id.rv_desk_group)?.takeIf { it.isShown && it.childCount > 0 } }
            groups.getChildAt(0).findViewById<View>(R.id.btn_vh_desk_group_custom_open).performClick()
            host.settle()
            host.await { host.current.findViewById<TabLayout>(R.id.tab_desk_booking_view)?.getTabAt(1) }.select()
            // More than one row is required, so the search below visibly narrows the list.
            val list = host.await { host.current.findViewById<RecyclerView>(R.id.rv_desk_booking_list)?.takeIf { it.isShown && it.childCount > 1 } }
            // The search term is typed in lower case and must still match the desk titled "A2".
            host.type(R.id.et_desk_booking_list_search, "a2")
            host.click(R.id.iv_desk_booking_list_search)
            // After the search, the laid-out rows must be exactly one desk, "A2".
            assertEquals(listOf("A2"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_space_desk_title).text.toString() })
        }
    }

    @Test
    fun homeFabQuickBooksARoomForAnHour() {
        StubServer().use {
            val host = AppHost()
            // Picks the one-hour button on the home screen's room quick-book panel.
            val home = quickBookPanel(host, R.id.btn_quick_book_dialog_1_hours)
            val find = host.awaitStarted(FindSpaceActivity::class.java)
            val detail = bookFirstRoom(host)
            // The booking is checked on the server first: some room booking's title must contain
            // "Scheduled by", ignoring case.
            val mine = myRoomBookings()
            assertTrue((0 until mine.length()).any { mine.getJSONObject(it).optString("title").contains("Scheduled by", true) })
            // the booking made is handed back to the home, which opens its detail
            handBack(detail, find)
            // Once the detail screen's result is handed to it, the find-space screen must finish
            // itself.
            assertTrue(find.isFinishing)
            handBack(find, home)
            // The home screen, given the find-space result, must open the booked meeting's detail.
            host.awaitStarted(EventDetailActivity::class.java)
            host.await { host.current.findViewById<TextView>(R.id.tv_event_detail_header).text.contains("Scheduled by", true) }
        }
    }

    @Test
    fun quickBookOtherCarriesItsTitleToTheBooking() {
        StubServer().use {
            val host = AppHost()
            // The "others" button leads to a screen that asks for a title before any room is
            // chosen.
            val home = quickBookPanel(host, R.id.btn_quick_book_dialog_others)
            val other = host.awaitStarted(FindSpaceOtherActivity::class.java)
            host.type(R.id.et_find_space_other_title, "Budget sync")
            host.click(R.id.btn_find_space_other_submit)
            // The title screen's result goes back to the home screen, which then opens the
            // find-space list.
            handBack(other, home)
            host.awaitStarted(FindSpaceActivity::class.java)
            bookFirstRoom(host)
            val mine = myRoomBookings()
            // The typed title must arrive on the server unchanged as the booking's title.
            assertTrue((0 until mine.length()).any { mine.getJSONObject(it).optString("title") == "Budget sync" })
        }
    }

    @Test
    fun roomLocatorShowsTheRoomOnItsFloorPlan() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            // A 30-minute duration is passed in, so the find-space list can be opened without
            // going through the home screen.
            host.start(Intent(host.current, FindSpaceActivity::class.java).putExtra("ext_data", bundleOf("ext_duration" to 30)))
            firstRoom(host).findViewById<View>(R.id.btn_space_room_floorplan_detail).performClick()
            host.awaitStarted(RoomLocatorActivity::class.java)
            // The wait ends once the canvas has a floor-plan image, that is, once imgPlan is
            // non-null.
            host.await { host.current.findViewById<SpaceCanvas>(R.id.canvas).imgPlan }
        }
    }

    @Test
    fun searchFindsMyMeetingAndOpensIt() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            // The origin extra is set to "HomeFragment", the value under which the search screen
            // is started here.
            host.start(Intent(host.current, SearchActivity::class.java).putExtra("ext_data", bundleOf("ext_origin" to "HomeFragment")))
            host.type(R.id.et_search_event, "quarterly")
            // Only a key-down Enter is dispatched, and that is what runs the search in this test.
            host.view<View>(R.id.et_search_event).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            // Both conditions are needed: the adapter must have results, and at least one row must
            // be laid out for the click below.
            val rv = host.await { host.current.findViewById<RecyclerView>(R.id.rv_search_event).takeIf { it.adapter!!.itemCount > 0 && it.childCount > 0 } }
            // Exactly one of the user's meetings matches "quarterly".
            assertEquals(1, rv.adapter!!.itemCount)
            rv.getChildAt(0).findViewById<View>(R.id.root_vh_search_event).performClick()
            host.awaitStarted(EventDetailActivity::class.java)
            host.await { host.current.findViewById<TextView>(R.id.tv_event_detail_header).text.toString() == "Quarterly planning" }
        }
    }

    @Test
    fun homeListsMyDeskBookingAndExtendsIt() {
        StubServer().use {
            // The desk is booked on the server before AppHost exists, so the home list already
            // holds it when the app signs in.
            bookDesk()
            val host = AppHost()
            host.signIn("emma@acme.test")
            host.start(Intent(host.current, HomeActivity::class.java))
            // checked in and under way: the row offers check-out and extend, not cancel
            val row = homeRow(host, "A1")
            // The row's texts decide its state: "Check out" and "Extend" must be present, and
            // "Cancel" must be absent.
            assertTrue(texts(row).let { "Check out" in it && "Extend" in it && "Cancel" !in it })
            // The end time is read before extending, so the wait below can compare against it.
            val end = myDeskEnd()
            row.findViewById<View>(R.id.btn_vh_home_reservation_extend).performClick()
            // The 15-minute choice in the extend dialog is clicked through its inner square view.
            host.dialogView<View>(R.id.btn_dialog_extend_event_15).findViewById<View>(R.id.root_component_book_square).performClick()
            // For example, an end of 10:30 must become 10:45 on the server.
            host.await { myDeskEnd() == end.plusMinutes(15) }
        }
    }

    @Test
    fun homeRowDeletesMyRoomBooking() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            host.start(Intent(host.current, HomeActivity::class.java))
            val row = homeRow(host, "Quarterly planning")
            // not checked in: the row offers cancel, not end
            assertTrue(texts(row).let { "Cancel" in it && "End meeting" !in it })
            // Cancelling also asks for confirmation, and the booking must then be gone from the
            // server.
            row.findViewById<View>(R.id.btn_vh_home_reservation_cancel).performClick()
            host.dialogView<View>(R.id.tv_yes_confirm).performClick()
            host.await { planning() == null }
        }
    }

    @Test
    fun checkInFromAHomeRowsDetailOpensTheScanner() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            // The current UTC time without nanoseconds gives ISO strings with no fraction, such as
            // 09:15:07. If the seconds are zero, LocalDateTime's toString leaves them out.
            val now = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0)
            // Books room 102 for one hour from now directly on the server, so the home list shows
            // a meeting that is already under way.
            serverCall("POST", "p/common/api/v2/reservations/room", """{"roomId":102,"title":"Stand-up","startTime":"$now","endTime":"${now.plusHours(1)}"}""")
            val home = host.start(Intent(host.current, HomeActivity::class.java))
            homeRow(host, "Stand-up").performClick()
            val detail = host.awaitStarted(EventDetailActivity::class.java)
            // The check-in button's result is handed back to home, which must switch its bottom
            // navigation to the scan item.
            host.click(R.id.btn_event_detail_check_in)
            handBack(detail, home)
            host.await { home.findViewById<BottomNavigationView>(R.id.nav_bottom).selectedItemId == R.id.action_scan }
        }
    }

    @Test
    fun homeListsMyRoomBookingWhenIHaveNoDeskOnes() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            host.start(Intent(host.current, HomeActivity::class.java))
            // The test reads the adapter's data rather than laid-out rows, so the booking counts
            // even if its row is off screen.
            host.await { homeList(host).any { "Quarterly planning" in it.toString() } }
            // The empty state must be hidden while a room booking is listed.
            assertTrue(!host.current.findViewById<View>(R.id.v_empty_state).isShown)
        }
    }

    @Test
    fun deskLocationFromTheScheduleShowsTheDesksFloorPlan() {
        StubServer().use {
            bookDesk()
            val host = AppHost()
            host.signIn("emma@acme.test")
            // After sign-in, the current screen holds the schedule's desk reservations list; the
            // wait ends when it has at least one item.
            val rv = host.await { host.current.findViewById<RecyclerView>(R.id.rvDeskReservation)?.takeIf { it.adapter!!.itemCount > 0 } }
            val holder = host.await { rv.findViewHolderForAdapterPosition(0) } as DeskReservationAdapter.DeskReservationViewHolder
            // The holder's click handler is called directly with the first item and the
            // VIEW_LOCATION action, without touching any button.
            holder.onItemClicked((rv.adapter as DeskReservationAdapter).currentList[0], ReservationActionType.VIEW_LOCATION)
            host.awaitStarted(DeskDetailActivity::class.java)
            val plan = host.view<DeskCanvas>(R.id.iv_desk_detail_plan)
            // A positive width shows that the desk plan has been sized.
            host.await { plan.layoutParams.width > 0 }
        }
    }

    @Test
    fun calendarDayThenTimeTapOpensEventCreation() {
        StubServer().use {
            val host = AppHost()
            host.signIn("emma@acme.test")
            // The room is passed as a Room object under "ext_room" with id 101, which the booking
            // check below expects.
            host.start(Intent(host.current, CalendarActivity::class.java).putExtra("ext_data", bundleOf("ext_room" to Room(101, "Orchid"))))
            // The safe cast gives null until the calendar fragment is attached, so the wait only
            // ends once it exists.
            val fragment = host.await { (host.current as FragmentActivity).supportFragmentManager.findFragmentById(R.id.container_calendar) as? CalendarFragment }
            host.click(R.id.btn_calendar_next_month)
            // Day cells carry their day number as a tag, so the cell tagged 15 in the next month
            // is clicked.
            allViews(host.view(R.id.layout_calendar_item)).first { it.tag == 15 }.performClick()
            val timeline = host.view<TimelineViewUser>(R.id.timeline_user_calendar)
            // The 10:00 row is tapped at a y of its slotIndex plus 1.
            val y = timeline.dataRowList.first { it.hour == 10 && it.minute == 0 }.slotIndex + 1f
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, y, 0))
            val extras = host.awaitStarted(EventCreateActivity::class.java).intent.getBundleExtra("ext_data")!!
            // The fragment's own calendar is cloned and set to the start time, so fields are read
            // with that calendar's settings without moving it.
            val from = (fragment.currentCalendar!!.clone() as Calendar).apply { timeInMillis = extras.getLong("ext_time_from") }
            // The start must be on day 15 at 10:00, and the range must last 3,600,000 ms, which is
            // one hour.
            assertEquals(listOf(15, 10, 0), listOf(from[Calendar.DAY_OF_MONTH], from[Calendar.HOUR_OF_DAY], from[Calendar.MINUTE]))
            assertEquals(3_600_000L, extras.getLong("ext_time_to") - from.timeInMillis)
            // I2: the screen (started with that intent) books the range in the room with a title and a guest
            host.type(R.id.et_event_create_header, "Planning")
            val guest = host.view<AutoCompleteTextView>(R.id.act_guest_text)
            // The guest list must be loaded before typing, or the adapter would have nothing to
            // match.
            host.await { (guest.adapter as GuestAutoCompleteAdapter).allGuests.isNotEmpty() }
            guest.setText("adam")
            host.settle(300)
            // The item click is fired by hand on position 0 with a ListView that wraps the guest
            // adapter, standing for picking the first suggestion for "adam".
            guest.onItemClickListener.onItemClick(ListView(guest.context).apply { adapter = guest.adapter }, null, 0, 0)
            host.click(R.id.btn_event_create_save)
            host.awaitStarted(GeneralInfoActivity::class.java)
            // The pattern has no fraction and no zone, so it matches the server's startTime and
            // endTime strings, written in UTC.
            val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
            val booked = JSONArray(serverCall("GET", "p/common/api/v2/users/me/reservations/room/all").second)
                .let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.first { it.getString("title") == "Planning" }
            // Start, end, room id 101 and the first attendee's email must all match what was
            // picked on screen.
            assertEquals(listOf(utc.format(Date(from.timeInMillis)), utc.format(Date(extras.getLong("ext_time_to"))), 101L, "adam@acme.test"),
                listOf(booked.getString("startTime"), booked.getString("endTime"), booked.getJSONObject("space").getLong("id"),
                    booked.getJSONArray("attendee").getJSONObject(0).getString("email")))
        }
    }

    /** The home list's rows (a small screen lays out only some). */
    private fun homeList(host: AppHost) =
        (host.current.findViewById<RecyclerView>(R.id.rv_home_reservation).adapter as HomeReservationAdapter).reservations

    /**
     * Takes the first desk booking's endTime as a LocalDateTime; it requires the user to hold at
     * least one desk booking.
     */
    private fun myDeskEnd() = java.time.LocalDateTime.parse(
        JSONArray(serverCall("GET", "p/common/api/v2/users/me/reservations/desk/all").second).getJSONObject(0).getString("endTime"))

    /** The laid-out home row showing [text]. */
    private fun homeRow(host: AppHost, text: String): View = host.await {
        // Only laid-out rows are searched, so a row scrolled off screen is not found; the wait
        // ends once a row's texts contain [text].
        val rv = host.current.findViewById<RecyclerView>(R.id.rv_home_reservation)
        (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { text in texts(it) }
    }

    /** Books desk A1 for emma now, over the server's QR booking, before the app signs in. */
    private fun bookDesk() {
        // Logs in with null token arguments to get the access and CSRF tokens that the QR booking
        // call needs.
        val login = org.json.JSONObject(serverCall("POST", "p/common/api/auth/login-gre-mfa",
            """{"email":"emma@acme.test","password":"$PASSWORD"}""", null, null).second)
        val (code, body) = serverCall("POST", "p/common/api/v2/qr/wf/book/desk", """{"code":"QR-DESK-1001"}""",
            login.getString("access_token"), login.getString("csrf_token"))
        // Any status outside 200 to 299 fails the setup with the response body as the message.
        check(code in 200..299) { body }
    }

    /** Signs in, opens the older home screen, and picks [button] on the FAB's room quick-book panel. */
    private fun quickBookPanel(host: AppHost, button: Int): HomeActivity {
        // The home screen is returned so callers can hand results back to it.
        host.signIn("emma@acme.test")
        val home = host.start(Intent(host.current, HomeActivity::class.java)) as HomeActivity
        // The FAB, then the room item, then the chosen button are tapped in that order, each
        // through tap so the menus have time to open.
        tap(host, host.view(R.id.fab_home))
        tap(host, host.view<View>(R.id.btn_home_menu_dialog_book_a_room).findViewById(R.id.root_component_btn_fab_menu_item))
        tap(host, host.view<View>(button).findViewById(R.id.root_component_book_square))
        return home
    }

    /** Hands [from]'s result to [to], which started it for a result (the host delivers none itself). */
    private fun handBack(from: Activity, to: Activity) =
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    /** Books the first room free now from the find-space list; answers the detail screen it booked on. */
    private fun bookFirstRoom(host: AppHost): Activity {
        // The list must be shown with rows before any row can be picked.
        val rv = host.await { host.current.findViewById<RecyclerView>(R.id.rv_find_space)?.takeIf { it.isShown && it.childCount > 0 } }
        // a room with a meeting soon is not offered for booking now (that depends on the hour)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { (rv.getChildViewHolder(it) as RoomAdapter.RoomViewHolder).bookState == Const.BookState.AVAILABLE }
            .findViewById<View>(R.id.cl_space_room).performClick()
        host.awaitStarted(FindSpaceDetailActivity::class.java)
        host.click(R.id.btn_find_space_detail_book_now)
        // The detail screen is returned once it is finishing, so its result can be handed back.
        return host.await { host.current.takeIf { it.isFinishing } }
    }

    private fun tap(host: AppHost, v: View) {
        // The main looper is advanced one second before and after the click so that animations and
        // posted work run, and the host then settles for 300.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        v.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        host.settle(300)
    }

    /**
     * getChildAt returns null until the first row is laid out, and that null keeps the wait going.
     */
    private fun firstRoom(host: AppHost): View =
        host.await { host.current.findViewById<RecyclerView>(R.id.rv_find_space)?.takeIf { it.isShown }?.getChildAt(0) }

    /**
     * Gives null once no booking titled "Quarterly planning" is left, which the delete tests wait
     * for.
     */
    private fun planning() = myRoomBookings().let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.firstOrNull { it.optString("title") == "Quarterly planning" }
    }

    /** The signed-in user's own room bookings, read from the stub server with the app's session. */
    private fun myRoomBookings(): JSONArray =
        serverCall("GET", "/p/common/api/v2/users/me/reservations/room/all").second.trim()
            .let { if (it.startsWith("[")) JSONArray(it) else org.json.JSONObject(it).getJSONArray("data") }
}
