/*
 * Stores news feed entities locally, offering a Flow that observes the list alongside one-shot
 * reads, single inserts, clearing and whole-list replacement.
 */
package network.api

import io.solrerio.conferencingbooking.legacy.data.local.entity.NewsFeedEntity
import kotlinx.coroutines.flow.Flow

interface NewsFeedDao {
    fun observeNewsFeeds(): Flow<List<NewsFeedEntity>>

    suspend fun getNewsFeeds(): List<NewsFeedEntity>

    suspend fun insertNewsFeed(notification: NewsFeedEntity)

    suspend fun clearNewsFeeds()

    suspend fun replaceNewsFeeds(newsFeeds: List<NewsFeedEntity>)
}
