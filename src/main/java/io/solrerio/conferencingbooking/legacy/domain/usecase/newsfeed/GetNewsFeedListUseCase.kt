/*
 * Reads the cached news feeds without touching the network, emitting Empty and then either Success
 * with the list or Loading.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed

import network.api.NewsFeedDao
import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeed
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetNewsFeedListUseCase(
    private val localDataSource: NewsFeedDao
) {
    operator fun invoke(): Flow<Resource<List<NewsFeed>>> = flow {
        emit(Resource.Empty())
        val localResults = localDataSource.getNewsFeeds()?.map { it.toNewsFeed() } ?: emptyList()
        if(localResults.isNotEmpty()) {
            emit(Resource.Success(localResults))
        } else {
            // Loading, rather than an empty Success, signals that nothing is stored yet.
            emit(Resource.Loading())
        }
    }
}
