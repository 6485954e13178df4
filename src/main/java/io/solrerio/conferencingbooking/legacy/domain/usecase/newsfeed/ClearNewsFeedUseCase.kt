/*
 * Clears all locally stored news feeds and reports the outcome as a flow: first Empty, then
 * Success once the DAO call returns, or a Failure with code 500 if it throws an IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed

import network.api.NewsFeedDao
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ClearNewsFeedUseCase(
    private val repository: NewsFeedDao
) {
    operator fun invoke(): Flow<Resource<Unit>> = flow {
        emit(Resource.Empty())
        try {

            repository.clearNewsFeeds()
            emit(Resource.Success(Unit))

        } catch (e: IOException) {
            // Only IOException is turned into a Failure; any other exception propagates to the
            // collector.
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
