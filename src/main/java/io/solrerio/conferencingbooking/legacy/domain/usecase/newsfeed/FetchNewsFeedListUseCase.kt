/*
 * Refreshes the local news feed store for one building from the remote API, emitting Empty first
 * and then one Success or Failure. Stored feeds are read before the network call so that their
 * viewed flags can be copied onto the incoming entities. The store is then cleared and the new set
 * is written.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed

import app.api2.NewsFeedApi
import network.api.NewsFeedDao
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FetchNewsFeedListUseCase(
    private val remoteDataSource: NewsFeedApi,
    private val localDataSource: NewsFeedDao
) {
    operator fun invoke(
        buildingId: Long
    ): Flow<Resource<Unit>> =
        flow {
            emit(Resource.Empty())
            try {
                // Read before the clear below; a null result from the DAO becomes an empty list.
                val localData = localDataSource.getNewsFeeds()?.map { it.toNewsFeed() } ?: emptyList()

                val response = remoteDataSource.getNewsFeed(buildingId)

                if (response.isSuccessful) {
                    val results = response.body()?.data ?: emptyList()
                    val entities = results.map { it.toNewsFeedEntity() }

                    // Keep the local "viewed" state for feeds that are already stored
                    entities.forEach { entity ->
                        if(localData.isNotEmpty()) {
                            // Matching is by id. Incoming feeds not found locally keep whatever
                            // viewed value the mapper gave them, and local feeds missing from the
                            // response are removed by the clear below.
                            localData.firstOrNull { it.id == entity.id }?.let { entity.viewed = it.viewed }
                        }
                    }

                    // The store is cleared even when the response holds no feeds, so an empty body
                    // leaves nothing stored.
                    localDataSource.clearNewsFeeds()
                    if(entities.isNotEmpty())
                        localDataSource.replaceNewsFeeds(entities)
                    emit(Resource.Success(Unit))
                } else {
                    // HTTP error statuses pass on the server's code and message; only an
                    // IOException falls to the fixed 500 branch.
                    emit(
                        Resource.Failure(
                            ErrorResponse(
                                status = "error",
                                code = response.code(),
                                message = response.message(),
                            )
                        )
                    )
                }
            } catch (e: IOException) {
                emit(
                    Resource.Failure(
                        ErrorResponse(
                            status = "error",
                            code = 500,
                            message = e.localizedMessage ?: "An error occured",
                        )
                    )
                )
            }
        }
}
