/*
 * Declares Room access to the notification table: newest-first reads by createdAt as a live stream
 * or a one-off list, batch inserts that replace conflicting rows, a primary-key update exposed as
 * insert, and deletes of all rows or of those outside a kept id set.
 */
package app.feed.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationDao {

    @Query("SELECT * FROM notification ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<NotificationEntity>>

    @Query("SELECT * FROM notification ORDER BY createdAt DESC")
    suspend fun getAll(): List<NotificationEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(notifications: List<NotificationEntity>)

    /**
     * Updates only the row with the same primary key; no row is added when none matches.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(notification: NotificationEntity)

    @Query("DELETE FROM notification WHERE id NOT IN (:ids)")
    suspend fun deleteNotIn(ids: List<Long>)

    @Query("DELETE FROM notification")
    suspend fun deleteAll()
}
