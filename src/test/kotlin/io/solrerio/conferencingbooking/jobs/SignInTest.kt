/*
 * Drives the app's sign-in screens end to end under Robolectric against a local stub server, one
 * scenario per test. Each test opens a fresh `StubServer` through `server`, moves the screens with
 * the per-test `AppHost`, and checks the outcome in two ways: by what the screens show, and by
 * asking the server through `me()` or `serverCall` who is signed in. One-time codes and reset
 * links are read back from the server's console output rather than entered by hand. Steps that
 * cannot run in a JVM are stepped over and their result is handed straight to the waiting code:
 * MSAL's browser sign-in, Google's account picker and activity results.
 */
package io.solrerio.conferencingbooking.jobs

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.PASSWORD
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.dialogView
import io.solrerio.conferencingbooking.host.me
import io.solrerio.conferencingbooking.host.serverCall
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.legacy.ui.views.changeexpiredpass.ChangeExpiredPasswordActivity
import io.solrerio.conferencingbooking.legacy.ui.views.emailverify.EmailVerifyActivity
import io.solrerio.conferencingbooking.legacy.ui.views.forcesetlocation.ForceSetLocationActivity
import io.solrerio.conferencingbooking.legacy.ui.views.forgotpassword.ForgotPasswordActivity
import io.solrerio.conferencingbooking.legacy.ui.views.info.InfoActivity
import io.solrerio.conferencingbooking.legacy.ui.views.updatepreferedloc.UpdatePreferredLocActivity
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.conferencingbooking.presentation.login.MultiOrgLoginActivity
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.common.internal.providers.oauth2.AuthorizationActivity
import com.microsoft.identity.common.java.commands.InteractiveTokenCommand
import com.microsoft.identity.common.java.controllers.CommandDispatcher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.GoogleSignInAnswers
import standin.MsalAnswer

/** Sign-in, from the launcher against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * JUnit makes a new instance of the class for each test method, so every test starts with its
     * own `AppHost`.
     */
    private val host = AppHost()

    /** The user allowed notifications before (MainActivity asks otherwise, a system screen the run can't show). */
    @Before
    fun allowNotifications() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        .grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Starts a stub server with `args` and runs `run` with the server as receiver; `use` closes
     * the server even when the block throws. The block's result is dropped, so `= server { … }`
     * makes each test return `Unit`, as JUnit requires.
     */
    private fun server(vararg args: String, run: StubServer.() -> Any?) { StubServer(*args).use(run) }

    private fun StubServer.code(kind: String, key: String) =
        host.await { Regex("\\[$kind] code for ${Regex.escape(key)}: (\\d{6})").findAll(console()).lastOrNull() }.groupValues[1]

    /** The texts shown in the current screen's dialogs. */
    private fun dialogTexts(): String = (host.current as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
        .flatMap { texts(it) }.joinToString(" | ")

    /**
     * Collects texts depth-first: each `TextView` adds its text and its error, or an empty string
     * when it has no error, so validation errors shown on fields are found too. A `ViewGroup` adds
     * its children's texts, and any other view adds nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString(), v.error?.toString().orEmpty())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Joins all texts of the current activity's window with " | ", so tests check for a message
     * with `contains`.
     */
    private fun screenTexts(): String = texts(host.current.window.decorView).joinToString(" | ")

    /** The login screen for [email]'s organisation, found by e-mail. */
    private fun toPassword(email: String) {
        // Starts the app from the launcher, then waits for the organisation login screen before
        // typing into it.
        host.launch()
        host.awaitStarted(MultiOrgLoginActivity::class.java)
        host.type(R.id.etLoginEmail, email)
        host.click(R.id.btnLoginContinue)
        // The organisation name is looked up only to reach the password step; its value is not
        // used here.
        host.view<TextView>(R.id.tvOrganizationName)
    }

    /** The callback the app gave MSAL, held by MSAL's interactive sign-in under way (its sign-in screen started). */
    private fun msalCallback(): AuthenticationCallback {
        val command = host.await {
            // Reads MSAL's private static `sCommand` field by reflection and waits until it holds
            // the interactive command in flight.
            CommandDispatcher::class.java.getDeclaredField("sCommand").apply { isAccessible = true }.get(null) as InteractiveTokenCommand?
        }
        // The command alone is not enough; this also waits until the current screen has started
        // MSAL's `AuthorizationActivity`, which means the sign-in is truly under way.
        host.await { shadowOf(host.current).nextStartedActivity?.component?.className == AuthorizationActivity::class.java.name }
        // MSAL holds a wrapper as the command's callback; the app's own callback sits in the
        // wrapper's first field of type `SilentAuthenticationCallback`, and is cast back to
        // `AuthenticationCallback`, which extends it.
        val wrapper = command.callback
        return wrapper.javaClass.declaredFields.first { it.type == SilentAuthenticationCallback::class.java }
            .apply { isAccessible = true }.get(wrapper) as AuthenticationCallback
    }

    /**
     * An e-mail whose domain belongs to one organisation leads straight to that organisation's
     * password step, with the e-mail shown on screen.
     */
    @Test
    fun emailFindsTheOrganisation() = server {
        toPassword("emma@acme.test")
        assertEquals("Acme Workspace", host.view<TextView>(R.id.tvOrganizationName).text.toString())
        assertTrue(screenTexts().contains("emma@acme.test"))
    }

    /**
     * Signing in by company alias instead of e-mail reaches the same organisation.
     */
    @Test
    fun aliasFindsTheOrganisation() = server {
        host.launch()
        host.awaitStarted(MultiOrgLoginActivity::class.java)
        host.click(R.id.tvSignWithDomain)
        host.type(R.id.etCompanyAlias, "acme")
        host.click(R.id.btnLoginContinue)
        assertEquals("Acme Workspace", host.view<TextView>(R.id.tvOrganizationName).text.toString())
    }

    @Test
    fun organisationPickedFromTheList() = server {
        host.launch()
        host.awaitStarted(MultiOrgLoginActivity::class.java)
        host.type(R.id.etLoginEmail, "adam@acme.test")
        host.click(R.id.btnLoginContinue)
        // This address matches two organisations, so the list is awaited until it holds both rows.
        // Tapping the first row opens Acme Workspace.
        val list = host.await { host.view<RecyclerView>(R.id.rvOrganization).takeIf { it.childCount == 2 } }
        list.getChildAt(0).performClick()
        // Waits 500 ms so the tap's screen change can finish before the name is read.
        host.settle(500)
        assertEquals("Acme Workspace", host.view<TextView>(R.id.tvOrganizationName).text.toString())
    }

    /**
     * `signIn` runs the whole password flow. `me()` then asks the server, with the session the app
     * stored, whose account it is.
     */
    @Test
    fun passwordSignInOpensMainWithASession() = server {
        host.signIn("emma@acme.test")
        assertEquals("emma@acme.test", me().getString("email"))
    }

    @Test
    fun mfaCodeFromTheConsoleSignsIn() = server {
        toPassword("mia@acme.test")
        host.type(R.id.etLoginPassword, PASSWORD)
        host.click(R.id.btnLogin)
        val first = code("mfa", "mia@acme.test")
        // The request-code view is enabled by hand before it is clicked.
        host.dialogView<View>(R.id.tv_request_code).apply { isEnabled = true }.performClick()
        host.settle(800)
        // Takes the latest code after the resend; when that still equals the first code, it reads
        // the console once more.
        val second = code("mfa", "mia@acme.test").takeIf { it != first } ?: code("mfa", "mia@acme.test")
        host.dialogView<TextView>(R.id.et_code).text = second
        host.dialogView<View>(R.id.btn_verify).performClick()
        host.awaitStarted(MainActivity::class.java)
        assertEquals("mia@acme.test", me().getString("email"))
    }

    @Test
    fun lowRecaptchaScoreSignsInThroughThePuzzle() = server("--low-score") {
        host.signIn("emma@acme.test")
        assertEquals("emma@acme.test", me().getString("email"))
    }

    @Test
    fun googleSignIn() = server {
        toPassword("emma@acme.test")
        host.click(R.id.btnLoginGoogle, 300)
        // The Google account picker cannot run here. The intent the login screen started for a
        // result is taken, and a signed-in answer is handed straight back to that screen.
        val asked = shadowOf(host.current).nextStartedActivityForResult
        shadowOf(host.current).receiveResult(asked.intent, Activity.RESULT_OK,
            GoogleSignInAnswers.signedIn("adam@acme.test", "Adam Approver", "adam@acme.test"))
        host.awaitStarted(MainActivity::class.java)
        assertEquals("adam@acme.test", me().getString("email"))
    }

    @Test
    fun googleSignInOfAnUnknownAccountShowsTheServersMessage() = server {
        toPassword("emma@acme.test")
        host.click(R.id.btnLoginGoogle, 300)
        val asked = shadowOf(host.current).nextStartedActivityForResult
        shadowOf(host.current).receiveResult(asked.intent, Activity.RESULT_OK,
            GoogleSignInAnswers.signedIn("zoe@acme.test", "Zoe Unknown", "zoe@acme.test"))
        host.await { dialogTexts().contains("Single sign-on failed: no account for this sign-in") }
        assertTrue(host.current is MultiOrgLoginActivity)
    }

    @Test
    fun microsoftSignIn() = server {
        toPassword("emma@acme.test")
        // Prepared before the click, so it is in place when MSAL starts its sign-in.
        MsalAnswer.knownCloud()
        host.click(R.id.btnLoginMicrosoft, 300)
        // Calls the app's callback with a success result directly, in place of MSAL's browser
        // screen. The access token carries the e-mail the server will accept.
        msalCallback().onSuccess(MsalAnswer("adam@acme.test", accessToken = "adam@acme.test"))
        host.awaitStarted(MainActivity::class.java)
        assertEquals("adam@acme.test", me().getString("email"))
    }

    @Test
    fun forgotPasswordSendsTheResetLink() = server {
        toPassword("emma@acme.test")
        host.click(R.id.tvForgotPassword, 300)
        host.awaitStarted(ForgotPasswordActivity::class.java)
        host.type(R.id.in_email, "emma@acme.test")
        host.click(R.id.btn_send)
        // The resend button appears only after sending; the server console then proves a reset
        // link went to this address.
        host.view<View>(R.id.btn_resend)
        assertTrue(console().contains("[reset] reset link for emma@acme.test"))
    }

    @Test
    fun expiredPasswordIsChanged() = server {
        // This account's password has expired, so signing in offers the change-password screen
        // instead of a session.
        toPassword("erin@acme.test")
        host.type(R.id.etLoginPassword, PASSWORD)
        host.click(R.id.btnLogin)
        host.dialogView<View>(R.id.tv_change_password).performClick()
        host.awaitStarted(ChangeExpiredPasswordActivity::class.java)
        host.type(R.id.tiet_password, NEW_PASSWORD)
        host.type(R.id.tiet_confirm_password, NEW_PASSWORD)
        host.click(R.id.tv_submit)
        // Signs in again by a direct server call with the new password. `.second` is the reply
        // body, which is also passed to the assertion as its failure message.
        val answer = serverCall("POST", "p/common/api/auth/login-gre-mfa",
            """{"email":"erin@acme.test","password":"$NEW_PASSWORD","greToken":"t","greTokenType":"ANDROID_DEV"}""", null, null).second
        assertTrue(answer, answer.contains("Sign In Success"))
    }

    @Test
    fun passwordExpiryNoticeRemindsLater() = server {
        // After MFA, the main screen shows a password-expiry notice. "Do it later" must turn the
        // reminder flag off on the server and close that dialog.
        toPassword("mia@acme.test")
        host.type(R.id.etLoginPassword, PASSWORD)
        host.click(R.id.btnLogin)
        host.dialogView<TextView>(R.id.et_code).text = code("mfa", "mia@acme.test")
        host.dialogView<View>(R.id.btn_verify).performClick()
        host.awaitStarted(MainActivity::class.java)
        host.dialogView<View>(R.id.tv_do_it_later).performClick()
        host.await { !me().getBoolean("enableReminderPasswordExpired") }
        // No dialog holding the "do it later" view may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.tv_do_it_later) != null })
    }

    @Test
    fun calendarEmailIsLinkedAndVerified() = server {
        // After a first sign-in, launching again sends this user to calendar e-mail verification.
        host.signIn("noah@acme.test")
        host.launch()
        host.awaitStarted(EmailVerifyActivity::class.java)
        host.type(R.id.itf_email, "noah.cal@acme.test")
        host.click(R.id.btn_send)
        val first = code("calendar", "noah.cal@acme.test")
        host.click(R.id.label_resend_code)
        // Waits until the resend has logged a code that differs from the first one.
        val second = host.await { code("calendar", "noah.cal@acme.test").takeIf { it != first } }
        host.type(R.id.itf_input_code, second)
        host.click(R.id.btn_verify)
        host.await { me().getJSONObject("linkedCalendar").getString("status") == "VERIFIED" }
        // The verify screen is kept, because Robolectric does not return `InfoActivity`'s result
        // by itself. After "done", that result is handed to the verify screen by hand, which then
        // moves on to forced location setup.
        val verify = host.current
        val info = host.awaitStarted(InfoActivity::class.java)
        host.click(R.id.btn_info_done)
        shadowOf(verify).receiveResult(info.intent, shadowOf(info).resultCode, shadowOf(info).resultIntent)
        host.awaitStarted(ForceSetLocationActivity::class.java)
    }

    @Test
    fun forcedLocationIsSaved() = server {
        host.signIn("noah@acme.test")
        // Links and verifies the calendar through the server directly, with the code taken from
        // the console, so the next launch goes straight to forced location setup.
        serverCall("POST", "p/common/api/v2/users/me/linked-calendar", """{"email":"noah@acme.test"}""")
        serverCall("POST", "p/common/api/v2/users/me/linked-calendar/verify",
            """{"verificationCode":"${code("calendar", "noah@acme.test")}"}""")
        host.launch()
        host.awaitStarted(ForceSetLocationActivity::class.java)
        host.click(R.id.btnSet)
        // Taps the second row of the dialog's list, then the first row of the list shown after it.
        // The server must end with building 2 and floor 21 saved.
        host.dialogView<RecyclerView>(R.id.recyclerView).let { host.await { it.getChildAt(1) } }.performClick()
        host.settle(500)
        host.dialogView<RecyclerView>(R.id.recyclerView).let { host.await { it.getChildAt(0) } }.performClick()
        host.awaitStarted(UpdatePreferredLocActivity::class.java)
        host.await { me().optInt("preferredBuildingId") == 2 && me().getJSONObject("preferredFloor").getInt("id") == 21 }
    }

    @Test
    fun loginFieldChecksShowTheCodesMessages() = server {
        host.launch()
        host.awaitStarted(MultiOrgLoginActivity::class.java)
        host.type(R.id.etLoginEmail, "emma@acme")
        host.click(R.id.btnLoginContinue, 300)
        assertTrue(screenTexts().contains(text(R.string.wrong_email_format)))
        host.type(R.id.etLoginEmail, "who@nowhere.test")
        host.click(R.id.btnLoginContinue)
        assertTrue(dialogTexts().contains(text(R.string.your_organization_registration_is_not_found)))
        host.type(R.id.etLoginEmail, "emma@acme.test")
        host.click(R.id.btnLoginContinue)
        host.click(R.id.btnLogin, 300)
        assertTrue(screenTexts().contains(text(R.string.empty_password_error)))
        host.type(R.id.etLoginPassword, "wrong-password1")
        host.click(R.id.btnLogin)
        assertTrue(screenTexts().contains(text(R.string.wrong_email_or_password)))
    }

    @Test
    fun wrongMfaCodeIsRefused() = server {
        toPassword("mia@acme.test")
        host.type(R.id.etLoginPassword, PASSWORD)
        host.click(R.id.btnLogin)
        // Moves each digit up by one, wrapping 9 to 0, so "129054" becomes "230165"; every digit
        // differs, so the code is always wrong.
        val wrong = code("mfa", "mia@acme.test").map { '0' + (it - '0' + 1) % 10 }.joinToString("")
        host.dialogView<TextView>(R.id.et_code).text = wrong
        host.dialogView<View>(R.id.btn_verify).performClick()
        host.await { dialogTexts().contains("The verification code is wrong or expired") }
        assertTrue(host.current is MultiOrgLoginActivity)
    }

    @Test
    fun newPasswordRulesAreChecked() = server {
        toPassword("erin@acme.test")
        host.type(R.id.etLoginPassword, PASSWORD)
        host.click(R.id.btnLogin)
        host.dialogView<View>(R.id.tv_change_password).performClick()
        host.awaitStarted(ChangeExpiredPasswordActivity::class.java)
        // Each triple is a password, its confirmation and the expected message. The first lacks an
        // uppercase letter. The second has 9 characters and meets every other rule, so only the
        // length message is expected. The third confirmation differs by one trailing character.
        for ((pass, confirm, message) in listOf(
            Triple("n3w-passw0rd!x", "", R.string.without_uppercase_new_pass_error),
            Triple("N3w-Pass!", "N3w-Pass!", R.string.password_requirement_length),
            Triple(NEW_PASSWORD, NEW_PASSWORD + "y", R.string.unmatch_confirm_new_pass_error))) {
            host.type(R.id.tiet_password, pass)
            host.type(R.id.tiet_confirm_password, confirm)
            host.click(R.id.tv_submit, 300)
            assertTrue(message.toString(), screenTexts().contains(text(message)))
        }
        // None of the refused attempts may have logged a PATCH on the server console.
        assertTrue(!console().contains("PATCH"))
    }

    /**
     * Resolves a string from the current activity, so expected messages match the app's resources.
     */
    private fun text(id: Int) = host.current.getString(id)

    private companion object {
        // 14 characters with upper and lower case, digits and symbols; the change test expects it
        // to pass every rule the loop checks.
        const val NEW_PASSWORD = "N3w-Passw0rd!x"
    }
}
