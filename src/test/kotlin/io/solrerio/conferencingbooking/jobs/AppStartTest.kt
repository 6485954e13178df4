/*
 * Drives the app from its launcher in Robolectric against a stub server started fresh inside each
 * test, and checks which screen the splash routing opens. Each test runs inside
 * `StubServer().use`, so the server is stopped when the block ends; the maintenance test depends
 * on that to swap a maintenance-mode server for a normal one while the maintenance screen stays
 * open. Between relaunches the test changes the user on the server with `serverCall`, which sends
 * the session the app stored, so the test and the app act as the same user. The app component's
 * `sessions` object is then read for the maintenance code and the cleared session.
 */
package io.solrerio.conferencingbooking.jobs

import android.Manifest
import android.app.Activity
import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.serverCall
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.legacy.ui.views.emailverify.EmailVerifyActivity
import io.solrerio.conferencingbooking.legacy.ui.views.forcesetlocation.ForceSetLocationActivity
import io.solrerio.conferencingbooking.legacy.ui.views.maintenance.MaintenanceActivity
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.conferencingbooking.presentation.login.MultiOrgLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The splash's routes from the launcher, maintenance, and an expired session. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Taken from the application's own generated component; the tests read its `maintenanceCode`,
     * `user` and `authToken` after the screens have acted.
     */
    private val sessions = ((app as di.BaseApplication).generatedComponent() as AppComponent).sessions.get()
    private val host = AppHost().also {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)   // asked for by the main screen
    }

    /** The launcher again, as when the user reopens the app with its stored session. */
    private fun <A : Activity> relaunch(route: Class<A>): A {
        // The package's launch intent, as the home screen would send it; `!!` fails the test if
        // the manifest declares no launcher entry. `awaitStarted` then waits for whichever screen
        // the splash routes to.
        host.start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return host.awaitStarted(route)
    }

    @Test
    fun launchWithoutStoredUserOpensLogin() {
        // Robolectric starts each test with an empty app, so no session is stored and the splash
        // opens the login screen.
        StubServer().use {
            host.launch()
            host.awaitStarted(MultiOrgLoginActivity::class.java)
        }
    }

    @Test
    fun storedUserIsRoutedByTheProfileTheServerGives() {
        StubServer().use { server ->
            host.signIn("noah@acme.test")                                  // the login opens the main screen
            // Each later step fixes one thing on the server and relaunches, and the expected
            // screen is the one for the next condition still unmet, in this order: linked calendar
            // e-mail, verified code, preferred location.
            relaunch(EmailVerifyActivity::class.java)                      // no calendar e-mail linked

            assertEquals(200, serverCall("POST", "/p/common/api/v2/users/me/linked-calendar", """{"email":"noah@acme.test"}""").first)
            relaunch(EmailVerifyActivity::class.java)                      // linked, code not yet given

            // `findAll(...).last()` takes the newest six-digit code printed for this address, so a
            // code printed earlier cannot be picked; if none was printed, `last()` throws and the
            // test fails here.
            val code = Regex("code for noah@acme.test: (\\d{6})").findAll(server.console()).last().groupValues[1]
            assertEquals(200, serverCall("POST", "/p/common/api/v2/users/me/linked-calendar/verify", """{"verificationCode":"$code"}""").first)
            relaunch(ForceSetLocationActivity::class.java)                 // verified, no preferred location

            // Once the preferred building and floor are set, every condition holds and the
            // relaunch reaches the main screen.
            assertEquals(200, serverCall("PUT", "/p/common/api/v2/users/me", """{"preferredBuildingId":1,"preferredFloorId":11}""").first)
            relaunch(MainActivity::class.java)
        }
    }

    @Test
    fun maintenanceScreenLeadsOnWhenTryAgainFindsTheServerBack() {
        StubServer("--maintenance").use {
            host.launch()
            host.awaitStarted(MaintenanceActivity::class.java)
            // The splash records the status of the call it made, 503 from a server started with
            // `--maintenance`.
            assertEquals(503, sessions.maintenanceCode)
            host.click(R.id.btn_maintenance_try_again)
            // Trying again while the same server is still in maintenance leaves the maintenance
            // screen open.
            assertEquals(MaintenanceActivity::class.java, host.current.javaClass)
        }
        // The first block's `close()` destroys the process and waits for it, so the port is free
        // again; `StubServer`'s constructor would fail if the old server still answered there.
        StubServer().use {
            host.click(R.id.btn_maintenance_try_again)
            host.awaitStarted(MultiOrgLoginActivity::class.java)
            // With the server back, the next try reaches it and the recorded code becomes 200; no
            // session is stored, so the route goes on to login.
            assertEquals(200, sessions.maintenanceCode)
        }
    }

    @Test
    fun sessionTheServerForgotLeadsBackToLogin() {
        StubServer().use {
            host.signIn()
            // Logs out with the stored bearer token but no CSRF header, so the server drops the
            // session while the app still holds its tokens.
            assertEquals(200, serverCall("GET", "p/common/api/auth/logout", csrf = null).first) // the server forgets the session

            // Pausing and resuming the newest started screen makes the main screen request the
            // profile again, which the server now refuses.
            host.started.last().pause().resume()                           // the main screen asks for the profile again
            // Only a shown dialog laid out with `tvMessage` passes the filter, so another dialog
            // that happens to be the latest is not read; `await` retries until it appears.
            val dialog = host.await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<TextView>(R.id.tvMessage) != null } }
            assertEquals(app.getString(R.string.session_expired), dialog.findViewById<TextView>(R.id.tvMessage).text.toString())
            dialog.findViewById<android.view.View>(R.id.btnOk).performClick()
            host.awaitStarted(MultiOrgLoginActivity::class.java)
            assertNull(sessions.user)
            // `orEmpty()` lets this pass whether the stored token was removed or blanked.
            assertEquals("", sessions.authToken?.accessToken.orEmpty())
        }
    }
}
