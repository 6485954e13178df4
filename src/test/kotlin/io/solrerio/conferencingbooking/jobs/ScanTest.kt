package io.solrerio.conferencingbooking.jobs

import android.Manifest
import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import io.solrerio.conferencingbooking.BuildConfig
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragmentArgs
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.QrCameraFrames
import java.net.HttpURLConnection
import java.net.URL

/** Scan tab (issue 9): QR codes shown to the stand-in camera, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Emma signed in on the main screen, against a fresh stubs/server. */
    private fun scan(job: AppHost.() -> Unit) {
        StubServer().use { AppHost().apply { signIn("emma@acme.test") }.job() }
    }

    /** The stub server's answer to [path], asked with the session the app stored. */
    private fun api(path: String): String {
        val token = SharedPreferencesStore(app.getSharedPreferences(app.packageName + "_preferences", 0)).authToken!!
        val c = URL(BuildConfig.BASE_URL + "p/common/api/v2/" + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer ${token.accessToken}")
        c.setRequestProperty("X-CSRF-Token", token.csrfToken)
        return c.inputStream.reader().readText()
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

    /** The callback that the scan tab armed with decodeSingle, or null while it is not decoding. */
    private fun AppHost.armed(): BarcodeCallback? {
        val view = view<DecoratedBarcodeView>(R.id.dbvQrscan).barcodeView
        return BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback?
    }

    /** The camera shows [code]: the frame is decoded and handed to the armed callback. */
    private fun AppHost.show(code: String) {
        requireNotNull(armed()) { "the scanner is not decoding" }.barcodeResult(QrCameraFrames.scan(code))
        settle()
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
    fun wayfinderQrBooksAndChecksIn() = scan {
        openScan()
        show("wayfinder:desk:QR-DESK-1002")
        dialogWith(app.getString(R.string.success_checked_in_desk_booking, "A2"))
        val booking = myDesks().getJSONObject(0)
        assertEquals("A2", booking.getString("name"))
        assertTrue(booking.getBoolean("checkedIn"))
    }
}
