/*
 * Runs the Room database in memory under Robolectric and checks two DAOs: the notification DAO
 * keeps order and pruning, and the news feed DAO writes the same post twice. Each test builds a
 * fresh database and closes it afterwards.
 */
package io.solrerio.conferencingbooking.legacy.data.local

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.local.entity.NewsFeedEntity
import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    /**
     * A new in-memory database per test instance, with Gson-backed converters for list fields.
     * Main-thread queries are allowed because `runBlocking` runs the DAO calls on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .addTypeConverter(Converters(Gson()))
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    /**
     * Builds a notification whose only varying parts are its id and creation time; its tags are
     * `["desk"]`.
     */
    private fun notification(id: Long, createdAt: String) =
        NotificationEntity(id, "Subject $id", "Message", null, null, "reservation", null, "sent", createdAt, null, listOf("desk"))

    @Test
    fun notificationsAreStoredNewestFirstAndPruned() = runBlocking {
        val dao = db.getNotificationDao()
        // Stored oldest first but read back 2 then 1. Ids and times rise together here, so either
        // one could set that order.
        dao.insertAll(listOf(notification(1, "2024-05-01T08:00:00"), notification(2, "2024-05-02T08:00:00")))
        assertEquals(listOf(2L, 1L), dao.getAll().map { it.id })
        // Tags go through the converters and come back as the same list.
        assertEquals(listOf("desk"), dao.getAll().first().tags)

        // Keeps only the ids listed and deletes the rest.
        dao.deleteNotIn(listOf(2L))
        assertEquals(listOf(2L), dao.getAll().map { it.id })
    }

    @Test
    fun newsFeedMarkedViewedStaysStored() = runBlocking {
        val dao = db.getNewsFeedDao()
        val post = NewsFeedEntity(7, "Lunch", "Canteen opens", 1, 3, null, null, null, null, null, null, null, null, null, emptyList())
        dao.insertAll(listOf(post))
        // The second insert has the same id 7, so it must replace the stored row: one row remains,
        // and it is marked viewed.
        dao.insert(post.copy(viewed = true))

        val stored = dao.getAll().single()
        assertEquals("Lunch", stored.title)
        assertEquals(true, stored.viewed)
    }
}
