package io.solrerio.conferencingbooking.legacy.data.repositoryImpl

import dao.NewsFeedDao
import io.solrerio.conferencingbooking.legacy.data.local.entity.NewsFeedEntity
import kotlinx.coroutines.flow.Flow
import repository.NewsFeedRepository

/**
 * Local storage only: every method goes to NewsFeedDao and none to the network.
 */
class NewsFeedRepositoryImpl(private val dao: NewsFeedDao) : NewsFeedRepository {

    override suspend fun insertNewsFeed(entity: NewsFeedEntity) {
        dao.insert(entity)
    }

    override fun observeNewsFeeds(): Flow<List<NewsFeedEntity>> {
        // Emits only unviewed feeds, while getNewsFeeds returns all stored ones.
        return dao.observeUnviewed()
    }

    override suspend fun getNewsFeeds(): List<NewsFeedEntity> {
        return dao.getAll()
    }

    override suspend fun clearNewsFeeds() {
        dao.deleteAll()
    }

    override suspend fun replaceNewsFeeds(items: List<NewsFeedEntity>) {
        dao.insertAll(items)
    }
}
