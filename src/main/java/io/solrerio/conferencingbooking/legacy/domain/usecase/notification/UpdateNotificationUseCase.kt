/*
 * Syncs one notification entity through the DAO and stores it locally only after a successful
 * sync. The flow emits Empty first, then Success, a Failure parsed from the error body, or a
 * Failure from an IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.notification

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.NotificationDao

class UpdateNotificationUseCase(val repository: NotificationDao) {
    operator fun invoke(notification: NotificationEntity): Flow<Resource<Unit>> = flow {
        emit(Resource.Empty())
        try {
            val response = repository.syncNotification(notification)
            if (response.isSuccessful) {
                repository.insertNotification(notification)
                emit(Resource.Success(Unit))
            } else {
                // A body that fails to parse or parses to null becomes a generic 500
                // ErrorResponse.
                val errorResponse = response.errorBody()?.let {
                    try {
                        Gson().fromJson(it.string(), ErrorResponse::class.java)!!
                    } catch (e: Exception) {
                        ErrorResponse("error", 500, "Unknown Error")
                    }
                }
                // With no error body, errorResponse is null and the flow ends after Empty without
                // a Failure.
                errorResponse?.let { errorResponse ->
                    emit(Resource.Failure(errorResponse))
                }
            }
        } catch (ex: IOException) {
            // Only IOException is turned into a Failure; other exceptions propagate to the
            // collector.
            emit(Resource.Failure(ErrorResponse("error", 500, ex.localizedMessage ?: "An error occured")))
        }
    }
}
