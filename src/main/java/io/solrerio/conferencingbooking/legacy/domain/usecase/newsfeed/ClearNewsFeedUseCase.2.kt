package io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed

import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.NewsFeedDao
import java.io.IOException

class ClearNewsFeedUseCase(private val repository: NewsFeedDao) {

  operator fun invoke(): Flow<Resource<Unit>> {
    return flow {
      // Emitted before the delete, so collectors see it first even when the delete fails.
      emit(Resource.Empty(0))
      try {
        repository.deleteAllNewsFeedList()
        emit(Resource.Success(Unit))
      } catch (exception: IOException) {

        // A null localizedMessage falls back to the fixed message text.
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
