/*
 * Puts the local news feed DAO behind network.api.NewsFeedDao and passes each call straight to the
 * DAO, with no mapping or caching.
 */
package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import app.feed.data.NewsFeedDao
import io.solrerio.conferencingbooking.legacy.data.local.entity.NewsFeedEntity
import kotlinx.coroutines.flow.Flow

class NewsFeedRepositoryImpl(private val dao: NewsFeedDao) : network.api.NewsFeedDao {

    override suspend fun insertNewsFeed(notification: NewsFeedEntity) {
        dao.insert(notification)
    }

    override fun observeNewsFeeds(): Flow<List<NewsFeedEntity>> {
        // The live flow and the one-shot getNewsFeeds use different DAO queries: observeUnviewed
        // here and getAll there.
        return dao.observeUnviewed()
    }

    override suspend fun getNewsFeeds(): List<NewsFeedEntity> {
        return dao.getAll()
    }

    override suspend fun clearNewsFeeds() {
        dao.deleteAll()
    }

    override suspend fun replaceNewsFeeds(newsFeeds: List<NewsFeedEntity>) {
        dao.insertAll(newsFeeds)
    }
}
