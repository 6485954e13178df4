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
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import io.solrerio.conferencingbooking.BuildConfig
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.presentation.scan.DeskAvailabilityFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragmentArgs
import io.solrerio.domain.model.preferences.SharedPreferencesStore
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
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneOffset

/** Scan tab (issue 9): QR codes shown to the stand-in camera, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Emma signed in on the main screen, against a fresh stubs/server whose seed [seed] may change first. */
    private fun scan(seed: (JSONObject) -> Unit = {}, job: AppHost.() -> Unit) {
        val data = JSONObject(File(root(), "stubs/server/seed.json").readText()).also(seed)
        val file = File(root(), "target/scan-seed.json").apply { writeText(data.toString()) }
        StubServer("--seed", file.path).use { AppHost().apply { signIn("emma@acme.test") }.job() }
    }

    private fun root() = generateSequence(File("").absoluteFile) { it.parentFile }.first { File(it, "stubs/server").isDirectory }

    /** HQ Tower open all day, so that desks can be booked now at any hour. */
    private val allDay: (JSONObject) -> Unit = {
        it.getJSONArray("buildings").getJSONObject(0).put("dailyStartTime", "00:00:00").put("dailyEndTime", "23:59:59")
    }

    /** The stub server's answer to [method] [path], asked with the session the app stored. */
    private fun api(path: String, method: String = "GET", body: String? = null): String {
        val token = SharedPreferencesStore(app.getSharedPreferences(app.packageName + "_preferences", 0)).authToken!!
        val c = URL(BuildConfig.BASE_URL + "p/common/api/v2/" + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer ${token.accessToken}")
        c.setRequestProperty("X-CSRF-Token", token.csrfToken)
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.reader().readText()
    }

    /** Books [deskId] for Emma over the API from [fromNow] minutes on, for 30 minutes. */
    private fun bookDesk(deskId: Int, fromNow: Long = 0): JSONObject {
        val start = LocalDateTime.now(ZoneOffset.UTC).withNano(0).plusMinutes(fromNow)
        return JSONObject(api("reservations/desk", "POST", """{"deskId":$deskId,"startTime":"$start","endTime":"${start.plusMinutes(30)}"}"""))
    }

    private fun myDesks() = JSONArray(api("users/me/reservations/desk/all"))

    private fun AppHost.screen(): Fragment? = (current as? FragmentActivity)?.supportFragmentManager
        ?.findFragmentById(R.id.containerMain)?.let { (it as NavHostFragment).childFragmentManager.primaryNavigationFragment }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is android.widget.TextView -> listOf(v.text.toString())
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits for a dialog showing [text]; returns the dialog's views. */
    private fun AppHost.dialogWith(text: String): View = await {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.takeIf { text in texts(it) }
    }

    /** Opens the scan tab with the camera allowed. */
    private fun AppHost.openScan() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        click(R.id.scanFragment)
    }

    /** The camera shows [code]: the frame is decoded and handed to the callback the scan tab armed with decodeSingle. */
    private fun AppHost.show(code: String) {
        val view = view<DecoratedBarcodeView>(R.id.dbvQrscan).barcodeView
        val armed = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback?
        requireNotNull(armed) { "the scanner is not decoding" }.barcodeResult(QrCameraFrames.scan(code))
        settle()
    }

    @Test
    fun checkInFromScheduleByDeskQr() = scan {
        val booking = bookDesk(1002, fromNow = 5)
        val layout = view<SwipeRefreshLayout>(R.id.vSwipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val rv = view<RecyclerView>(R.id.rvDeskReservation)
        await { rv.findViewHolderForAdapterPosition(0)?.itemView }.findViewById<View>(R.id.btnPrimary).performClick()
        settle()
        show("QR-DESK-1002")
        dialogWith(app.getString(R.string.success_check_into_2))
        assertTrue(myDesks().getJSONObject(0).let { it.getLong("id") == booking.getLong("id") && it.getBoolean("checkedIn") })
    }

    @Test
    fun roomQrOpensRoomDetail() = scan {
        openScan()
        show("QR-ROOM-101")
        val detail = await { screen() as? SpaceRoomDetailFragment }
        await { "Orchid" in texts(detail.requireView()) }
        assertEquals("Orchid", SpaceRoomDetailFragmentArgs.fromBundle(detail.requireArguments()).room.name)
    }

    @Test
    fun deskQrShowsAvailabilityAndBooksNow() = scan(allDay) {
        openScan()
        // Frames wait for the clock (idleFor) so the 45-s countdown runs as the test lets it.
        ShadowChoreographer.setPaused(true)
        show("QR-DESK-1003")
        await { screen() as? DeskAvailabilityFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(view<TextView>(R.id.tvFindDeskTime).text.removeSuffix("s").toString().toInt() in 30..36)
        click(R.id.btnBookNow)
        dialogWith(app.getString(R.string.desk_successfully_reserved))
        assertEquals("A3", myDesks().getJSONObject(0).getString("name"))
    }

    @Test
    fun wayfinderQrBooksAndChecksIn() = scan {
        openScan()
        show("wayfinder:desk:QR-DESK-1002")
        dialogWith(app.getString(R.string.success_checked_in_desk_booking, "A2"))
        val booking = myDesks().getJSONObject(0)
        assertEquals("A2", booking.getString("name"))
        assertTrue(booking.getBoolean("checkedIn"))
    }
}
