package io.solrerio.conferencingbooking.jobs

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.QrCameraFrames

@RunWith(RobolectricTestRunner::class)
class ScanTest {

    private fun AppHost.screen(): Fragment? =
        (current as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager
            ?.findFragmentById(R.id.containerMain)?.let { (it as NavHostFragment).childFragmentManager.primaryNavigationFragment }

    /** Emma signed in on the main screen, against a fresh stubs/server. */
    private fun scan(job: AppHost.() -> Unit) {
        StubServer().use { AppHost().apply { signIn("emma@acme.test") }.job() }
    }

    private fun texts(v: android.view.View): List<String> = when {
        !v.isShown -> emptyList()
        v is android.widget.TextView -> listOf(v.text.toString())
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens the scan tab with the camera allowed. */
    private fun AppHost.openScan() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.CAMERA)
        click(R.id.scanFragment)
    }

    /** The camera shows [code]: the frame goes to the callback the scan tab armed with decodeSingle. */
    private fun AppHost.show(code: String) {
        val view = view<DecoratedBarcodeView>(R.id.dbvQrscan).barcodeView
        val armed = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback?
        requireNotNull(armed) { "the scanner was not armed" }.barcodeResult(QrCameraFrames.scan(code))
        settle()
    }

    @Test
    fun roomQrOpensRoomDetail() = scan {
        openScan()
        show("QR-ROOM-101")
        val detail = await { screen() as? SpaceRoomDetailFragment }
        await { texts(detail.requireView()).contains("Orchid") }
        assertEquals("Orchid", SpaceRoomDetailFragmentArgs.fromBundle(detail.requireArguments()).room.name)
    }
}
