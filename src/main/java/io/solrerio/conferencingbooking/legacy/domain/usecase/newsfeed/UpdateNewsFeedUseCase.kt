/*
 * Wraps one news feed insert in a cold Flow of Resource states, so the DAO call runs only when a
 * collector starts, and runs again for each new collector.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed

import io.solrerio.conferencingbooking.legacy.data.local.entity.NewsFeedEntity
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.NewsFeedDao
import java.io.IOException

class UpdateNewsFeedUseCase(private val repository: NewsFeedDao) {

  operator fun invoke(newsFeedEntity: NewsFeedEntity): Flow<Resource<Unit>> {
    return flow {
      // Empty is emitted before the insert so collectors see a pending state first.
      emit(Resource.Empty())
      try {
        repository.insertNewsFeed(newsFeedEntity)
        emit(Resource.Success(Unit))
      } catch (exception: IOException) {

        // Only an IOException becomes a Failure with code 500; any other exception propagates to
        // the collector.
        val errorResponse = ErrorResponse(
          status = "error",
          code = 500,
          message = exception.localizedMessage ?: "An error occured"
        )
        emit(Resource.Failure(errorResponse))
      }
    }
  }
}
