package io.solrerio.conferencingbooking.jobs

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.BuildConfig
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.PASSWORD
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.signIn
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.LocalDateTime

/** Room booking from the main screen (issue 8: jobs C1 to C5, B5), checked on stubs/server. */
@RunWith(RobolectricTestRunner::class)
class RoomBookingTest {
    private val base = BuildConfig.BASE_URL.trimEnd('/')

    /** A session on the server as a second client, for reading back and for other users' moves. */
    private fun session(email: String): JSONObject {
        val login = URL("$base/p/common/api/auth/login-gre-mfa").openConnection() as HttpURLConnection
        login.doOutput = true
        login.setRequestProperty("Content-Type", "application/json")
        login.outputStream.use { it.write("""{"email":"$email","password":"$PASSWORD"}""".toByteArray()) }
        return JSONObject(login.inputStream.reader().readText())
    }

    private fun call(method: String, path: String, body: String? = null, email: String = "emma@acme.test"): HttpURLConnection =
        (URL("$base/p/common/api/v2$path").openConnection() as HttpURLConnection).apply {
            val session = session(email)
            requestMethod = method
            setRequestProperty("Authorization", "Bearer " + session.getString("access_token"))
            setRequestProperty("X-CSRF-Token", session.getString("csrf_token"))
            if (body != null) {
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                outputStream.use { it.write(body.toByteArray()) }
            }
        }

    /** Emma's active room bookings as the server lists them, the seeded one left out. */
    private fun myBookings(): List<JSONObject> {
        val all = JSONArray(call("GET", "/users/me/reservations/room/all").inputStream.reader().readText())
        return (0 until all.length()).map { all.getJSONObject(it) }.filter { it.getString("title") != "Quarterly planning" }
    }

    private fun JSONObject.minutes() =
        Duration.between(LocalDateTime.parse(getString("startTime")), LocalDateTime.parse(getString("endTime"))).toMinutes()

    /** The shown view with [id] in the dialog opened last. */
    private fun <V : View> AppHost.dialogView(id: Int): V = await {
        ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed()
            .firstNotNullOfOrNull { d -> d.findViewById<V>(id)?.takeIf { it.isShown } }
    }

    private fun AppHost.clickIn(v: View) {
        await { v.isEnabled }
        v.performClick()
        settle()
    }

    /** Clicks row [index] of the list [id] once it has one, in the dialog opened last when [inDialog]. */
    private fun AppHost.clickRow(id: Int, index: Int = 0, inDialog: Boolean = false) {
        val list: RecyclerView = if (inDialog) dialogView(id) else view(id)
        clickIn(await { list.findViewHolderForAdapterPosition(index)?.itemView })
    }

    private fun AppHost.text(id: Int) = view<TextView>(id).text.toString()

    /** Main screen: Book, Book a room, then a length from the room sheet. */
    private fun AppHost.chooseLength(length: Int) {
        click(R.id.btnBooking)
        click(R.id.tvBookingRoom)
        click(length, 3000)
    }

    /** From the found rooms, the first one to the quick-book screen; returns its name. */
    private fun AppHost.quickBookFirstRoom(): String {
        clickRow(R.id.rvRooms)
        val name = text(R.id.tvRoomName)
        click(R.id.tvQuickbook, 3000)
        return name
    }

    private fun AppHost.awaitSuccess() =
        assertEquals("Meeting created.", dialogView<TextView>(R.id.tvEventMessage).text.toString())

    @Test
    fun quickBookRoomForAnHour() = StubServer().use {
        val host = AppHost()
        host.signIn("emma@acme.test")
        host.chooseLength(R.id.tvRoomBooking1Hours)
        val room = host.quickBookFirstRoom()
        host.awaitSuccess()
        val booked = myBookings().single()
        assertEquals(room, booked.getJSONObject("space").getString("name"))
        assertEquals(60L, booked.minutes())
    }

    @Test
    fun bookThroughFormWithTwoParticipants() = StubServer().use {
        val host = AppHost()
        host.signIn("emma@acme.test")
        host.chooseLength(R.id.tvRoomBookingOthers)
        host.type(R.id.etTitle, "Team sync")
        host.click(R.id.tvAddParticipants)
        host.dialogView<TextView>(R.id.etEmail).text = "adam"
        host.clickRow(R.id.rvSuggestions, inDialog = true)
        host.dialogView<TextView>(R.id.etEmail).text = "guest@outside.test"
        host.clickIn(host.dialogView(R.id.outsiderLayout))
        host.clickIn(host.dialogView(R.id.btnSave))
        host.click(R.id.tvFindSpace, 3000)
        host.quickBookFirstRoom()
        host.awaitSuccess()
        val booked = myBookings().single()
        assertEquals("Team sync", booked.getString("title"))
        val who = booked.getJSONArray("attendee").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("email") } }
        assertEquals(listOf("adam@acme.test", "guest@outside.test"), who)
    }

    @Test
    fun changeLocationAndTakeSuggestedTime() = StubServer().use {
        val host = AppHost()
        host.signIn("emma@acme.test")
        host.chooseLength(R.id.tvRoomBooking30Min)
        host.click(R.id.tvBuildingFloor)
        host.clickIn(host.dialogView(R.id.tvSelectedBuilding))
        host.clickRow(R.id.rvBuilding, 1, inDialog = true)
        host.clickIn(host.dialogView(R.id.tvSelectedFloor))
        host.clickRow(R.id.rvFloor, 0, inDialog = true)
        host.clickIn(host.dialogView(R.id.btnSave))
        assertEquals("Harbour Office, Ground Floor", host.text(R.id.tvBuildingFloor))
        host.click(R.id.tvSuggestedTime)
        host.clickRow(R.id.rvSuggestedTime, 1, inDialog = true)
        val shown = host.text(R.id.tvDateTimeTitle)
        assertEquals("Harbour View", host.quickBookFirstRoom())
        host.awaitSuccess()
        val booked = myBookings().single()
        assertEquals(201, booked.getJSONObject("space").getInt("id"))
        assertTrue(shown, shown.endsWith(booked.getString("startTime").substring(11, 16) + " - " + booked.getString("endTime").substring(11, 16)))
    }

    @Test
    fun quickBookCountdownEndingReturnsWithoutBooking() = StubServer().use {
        val host = AppHost()
        host.signIn("emma@acme.test")
        host.chooseLength(R.id.tvRoomBooking30Min)
        host.clickRow(R.id.rvRooms)
        // The countdown reads the wall clock and waits on the main looper: both run on together.
        host.await(60_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            host.current.findViewById<View>(R.id.tvQuickbook) == null
        }
        host.view<View>(R.id.rvRooms)
        assertEquals(emptyList<JSONObject>(), myBookings())
    }

    @Test
    fun formWithoutTitleStaysAndTakenSlotIsRefused() = StubServer().use {
        val host = AppHost()
        host.signIn("emma@acme.test")
        host.chooseLength(R.id.tvRoomBookingOthers)
        host.type(R.id.etTitle, "")
        host.click(R.id.tvFindSpace)
        assertTrue(host.view<View>(R.id.etTitle).isFocused)
        host.type(R.id.etTitle, "Clash")
        host.click(R.id.tvFindSpace, 3000)
        host.clickRow(R.id.rvRooms)
        // Adam takes the room first: the quick-book is refused, the screen stays, nothing of ours is booked.
        val room = mapOf("Orchid" to 101, "Lotus" to 102, "Harbour View" to 201).getValue(host.text(R.id.tvRoomName))
        val now = LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0)
        val taken = """{"roomId":$room,"startTime":"$now","endTime":"${now.plusHours(3)}","title":"Taken"}"""
        assertEquals(200, call("POST", "/reservations/room", taken, "adam@acme.test").responseCode)
        host.click(R.id.tvQuickbook, 3000)
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("already booked"))
        host.view<View>(R.id.tvQuickbook)
        assertEquals(emptyList<JSONObject>(), myBookings())
    }

    @Test
    fun extendAndEndOngoingBookingFromItsDetail() = StubServer().use {
        val now = LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0)
        val ongoing = """{"roomId":102,"startTime":"${now.minusMinutes(5)}","endTime":"${now.plusMinutes(30)}","title":"Standup"}"""
        assertEquals(200, call("POST", "/reservations/room", ongoing).responseCode)
        val host = AppHost()
        host.signIn("emma@acme.test")
        host.clickRow(R.id.rvRoomReservation)
        host.click(R.id.btnExtend)
        host.click(R.id.extend15Text, 3000)
        assertEquals(50L, myBookings().single().minutes())
        host.click(R.id.btnEndMeeting)
        host.clickIn(host.dialogView(R.id.btnYes))
        assertEquals("ENDED", host.await { myBookings().single().getString("status").takeIf { it == "ENDED" } })
    }
}
