/*
 * Calls use cases from the application's component directly, with no screens, against a stub
 * server started for each test. JUnit builds a new instance for every test method, so the `server`
 * field starts a fresh seed each time and `stop` closes it afterwards. Each test first signs in
 * through the app's auth repository; the session it stores then authorises both the use cases'
 * calls and `serverCall`. A use case's flow is collected to its last emission, and that emission
 * is taken as the result.
 */
package io.solrerio.conferencingbooking.jobs

import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import io.solrerio.conferencingbooking.App
import io.solrerio.conferencingbooking.host.PASSWORD
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.serverCall
import io.solrerio.conferencingbooking.legacy.data.remote.request.LoginGreMfaRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskRequest
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Use cases as the application's component builds them, reaching stubs/server through their
 * repositories and Retrofit services, and the local store through the notification and news DAOs.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * Starting in the field initialiser means the server is up before any test body runs, and a
     * new one is started for each test instance.
     */
    private val server = StubServer()
    private val component = (ApplicationProvider.getApplicationContext<App>() as di.BaseApplication).generatedComponent() as AppComponent

    /**
     * Runs after every test, failed ones too, so the next test can start its own server on the
     * same port.
     */
    @After
    fun stop() = server.close()

    /** Signs in through the app's own auth repository, which stores the session. */
    private fun signIn(email: String = "emma@acme.test") = runBlocking {
        // Goes through the repository rather than `serverCall`, so the session is written to the
        // app's own preferences, where the other repositories read it.
        val result = component.authRepository.get().loginGreMfa(LoginGreMfaRequest(email, PASSWORD, "token", "ANDROID"))
        // The assertion message carries the error text, so a failed sign-in shows the server's
        // reason.
        assertTrue("sign-in: ${result.error?.message}", result is Resource.Success)
    }

    /**
     * `last()` blocks until the flow completes and keeps only its final emission, so any earlier
     * interim values are dropped; a flow that never completes would block the test.
     */
    private fun <T> Flow<Resource<T>>.result() = runBlocking { last() }

    @Test
    fun buildingsAreReadFromTheServer() {
        signIn()
        val buildings = component.buildingUseCases.get().getBuildingList.getBuildingList().result()
        // The expected names and their order are the ones the server lists for the seeded
        // buildings.
        assertEquals(listOf("HQ Tower", "Harbour Office"), buildings.data!!.map { it.name })
    }

    @Test
    fun deskBookingIsCreatedAndASecondOverlappingOneRefused() {
        signIn()
        val post = component.reservationUseCases.get().postReservationDesk
        // A one-hour booking on desk 1001 made through the app's use case; the server listing
        // below must then contain desk A1.
        assertTrue(post(ReservationDeskRequest(1001, duration = 60, reservationMethod = "APP")).result() is Resource.Success)
        // The check is on the raw response text, so it depends on the server writing `"name":
        // "A1"` with a space after the colon.
        assertTrue(serverCall("GET", "/p/common/api/v2/users/me/reservations/desk/all").second.contains("\"name\": \"A1\""))

        val refused = post(ReservationDeskRequest(1002, duration = 60, reservationMethod = "APP")).result()
        // A second one-hour booking made right after overlaps the first, so the server answers 409
        // and the use case passes that code and message on in `error`.
        assertEquals(409, refused.error!!.code)
        assertTrue(refused.error!!.message, refused.error!!.message.startsWith("You already have desk A1"))
        // The refused booking must leave nothing behind: desk A2 does not appear among the user's
        // desk bookings.
        assertTrue(!serverCall("GET", "/p/common/api/v2/users/me/reservations/desk/all").second.contains("\"name\": \"A2\""))
    }

    @Test
    fun notificationsFetchedAreStoredWithTheirReadState() {
        signIn()
        val notifications = component.notificationUseCases.get()
        // The fetch writes the server's notifications into the local store; the read below comes
        // from that store, not from the server.
        assertTrue(notifications.fetchNotificationList().result() is Resource.Success)

        val stored = notifications.getNotificationList().result().data!!
        // `associate` keys by subject, so two notifications with the same subject would collapse
        // to one entry and fail the comparison.
        assertEquals(mapOf("New post" to false, "Welcome" to true), stored.associate { it.subject to it.viewed })
    }

    @Test
    fun newsStoredKeepTheirViewedStateWhenFetchedAgain() {
        signIn()
        val news = component.newsFeedUseCases.get()
        news.fetchNewsFeedList(1).result()
        // `single` fails unless exactly one stored item has this title.
        val drill = news.getNewsFeedList().result().data!!.single { it.title == "Fire drill on Friday" }
        drill.viewed = true
        // Only the local copy is marked viewed; the server is not told.
        news.updateNewsFeed(drill.toNewsFeedEntity()).result()

        // The second fetch brings the same news again, and the asserts below check that it neither
        // duplicates the rows (three stay) nor resets the local viewed flag.
        news.fetchNewsFeedList(1).result()
        val stored = news.getNewsFeedList().result().data!!
        assertEquals(3, stored.size)
        assertEquals(listOf("Fire drill on Friday"), stored.filter { it.viewed }.map { it.title })
    }
}
