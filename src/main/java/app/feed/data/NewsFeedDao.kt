/*
 * Declares Room access to the newsfeed table: a live stream of posts whose viewed column is 0, a
 * one-off read of all posts, a batch insert that skips conflicting rows, a primary-key update
 * exposed as insert, and a full delete.
 */
package app.feed.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.solrerio.conferencingbooking.legacy.data.local.entity.NewsFeedEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface NewsFeedDao {

    @Query("SELECT * FROM newsfeed WHERE viewed = 0")
    fun observeUnviewed(): Flow<List<NewsFeedEntity>>

    @Query("SELECT * FROM newsfeed")
    suspend fun getAll(): List<NewsFeedEntity>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(posts: List<NewsFeedEntity>)

    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(post: NewsFeedEntity)

    @Query("DELETE FROM newsfeed")
    suspend fun deleteAll()
}
