package io.solrerio.conferencingbooking.jobs

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import io.solrerio.conferencingbooking.BuildConfig
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.PASSWORD
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.conferencingbooking.presentation.login.MainLoginFragment
import io.solrerio.conferencingbooking.presentation.login.MultiOrgLoginActivity
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.GoogleSignInAnswers
import standin.MsalAnswer
import java.net.HttpURLConnection
import java.net.URL

/** Sign-in jobs A3 to A11, from the launcher against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private val host = AppHost()

    private fun server(vararg args: String, run: StubServer.() -> Unit) = StubServer(*args).use(run)

    /** The signed-in user as the server sees the session token the app stored. */
    private fun me(): String {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val token = SharedPreferencesStore(app.getSharedPreferences(app.packageName + "_preferences", 0)).authToken!!
        return call("GET", "p/common/api/v2/users/me", auth = token.accessToken)
    }

    private fun call(method: String, path: String, body: String? = null, auth: String? = null): String {
        val c = URL(BuildConfig.BASE_URL + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        auth?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        body?.let {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { o -> o.write(it.toByteArray()) }
        }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    private fun StubServer.code(kind: String, key: String) =
        host.await { Regex("\\[$kind] code for ${Regex.escape(key)}: (\\d{6})").findAll(console()).lastOrNull() }.groupValues[1]

    private fun <V : View> dialogView(id: Int): V = host.await {
        (host.current as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .firstNotNullOfOrNull { it.dialog?.findViewById<V>(id) }
    }

    /** The texts shown in the current screen's dialogs. */
    private fun dialogTexts(): String = (host.current as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
        .flatMap { texts(it) }.joinToString(" | ")

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString(), v.error?.toString().orEmpty())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenTexts(): String = texts(host.current.window.decorView).joinToString(" | ")

    /** The login screen for [email]'s organisation, found by e-mail. */
    private fun toPassword(email: String) {
        host.launch()
        host.awaitStarted(MultiOrgLoginActivity::class.java)
        host.type(R.id.etLoginEmail, email)
        host.click(R.id.btnLoginContinue)
        host.view<TextView>(R.id.tvOrganizationName)
    }

    private fun loginFragment(): MainLoginFragment = host.await {
        (host.current as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.fragments?.filterIsInstance<MainLoginFragment>()?.firstOrNull()
    }

    @Test
    fun emailFindsTheOrganisation() = server {
        toPassword("emma@acme.test")
        assertEquals("Acme Workspace", host.view<TextView>(R.id.tvOrganizationName).text.toString())
        assertTrue(screenTexts().contains("emma@acme.test"))
    }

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
        val list = host.await { host.view<RecyclerView>(R.id.rvOrganization).takeIf { it.childCount == 2 } }
        list.getChildAt(0).performClick()
        host.settle(500)
        assertEquals("Acme Workspace", host.view<TextView>(R.id.tvOrganizationName).text.toString())
    }

    @Test
    fun passwordSignInOpensMainWithASession() = server {
        host.signIn("emma@acme.test")
        assertTrue(me().contains("\"email\": \"emma@acme.test\"") || me().contains("\"email\":\"emma@acme.test\""))
    }

    @Test
    fun mfaCodeFromTheConsoleSignsIn() = server {
        toPassword("mia@acme.test")
        host.type(R.id.etLoginPassword, PASSWORD)
        host.click(R.id.btnLogin)
        val first = code("mfa", "mia@acme.test")
        dialogView<View>(R.id.tv_request_code).apply { isEnabled = true }.performClick()
        host.settle(800)
        val second = code("mfa", "mia@acme.test").takeIf { it != first } ?: code("mfa", "mia@acme.test")
        dialogView<TextView>(R.id.et_code).text = second
        dialogView<View>(R.id.btn_verify).performClick()
        host.awaitStarted(MainActivity::class.java)
        assertTrue(me().contains("mia@acme.test"))
    }

    @Test
    fun lowRecaptchaScoreSignsInThroughThePuzzle() = server("--low-score") {
        host.signIn("emma@acme.test")
        assertTrue(me().contains("emma@acme.test"))
    }

    @Test
    fun googleSignIn() = server {
        toPassword("emma@acme.test")
        host.click(R.id.btnLoginGoogle, 300)
        val asked = shadowOf(host.current).nextStartedActivityForResult
        shadowOf(host.current).receiveResult(asked.intent, Activity.RESULT_OK,
            GoogleSignInAnswers.signedIn("adam@acme.test", "Adam Approver", "adam@acme.test"))
        host.awaitStarted(MainActivity::class.java)
        assertTrue(me().contains("adam@acme.test"))
    }

    @Test
    fun microsoftSignIn() = server {
        toPassword("emma@acme.test")
        host.click(R.id.btnLoginMicrosoft, 300)
        loginFragment().authCallback.onSuccess(MsalAnswer("adam@acme.test", accessToken = "adam@acme.test"))
        host.awaitStarted(MainActivity::class.java)
        assertTrue(me().contains("adam@acme.test"))
    }
}
