/*
 * Marks each notification opened and viewed, syncs it through the DAO and stores it locally only
 * after its sync succeeds. The flow emits Empty first, then Success if every sync passed, or a
 * Failure built from the first failing response's error body or from an IOException.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.notification

import com.google.gson.Gson
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Notification
import io.solrerio.conferencingbooking.utils.Resource
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import network.api.NotificationDao

class UpdateNotificationListUseCase(val repository: NotificationDao) {
    operator fun invoke(notifications: List<Notification>): Flow<Resource<Unit>> = flow {
        emit(Resource.Empty())
        try {
            var errorBody: ResponseBody? = null
            for (notification in notifications) {
                // The flag changes are applied before syncing, so the same opened state is both
                // sent and stored.
                val notifyEntity = notification.toNotificationEntity().apply {
                    status = "opened"
                    viewed = true
                }
                val response = repository.syncNotification(notifyEntity)
                if (response.isSuccessful) {
                    repository.insertNotification(notifyEntity)
                } else {
                    // Stop at the first failed sync and report its error body
                    errorBody = response.errorBody()
                    break
                }
            }

            // Null means the loop ran to the end without a failed sync, so an empty list also
            // yields Success.
            if (errorBody == null) {
                emit(Resource.Success(Unit))
            } else {
                // A body that fails to parse or parses to null becomes a generic 500
                // ErrorResponse.
                val errorResponse = try {
                    Gson().fromJson(errorBody.string(), ErrorResponse::class.java)!!
                } catch (e: Exception) {
                    ErrorResponse("error", 500, "Unknown Error")
                }
                emit(Resource.Failure(errorResponse))
            }
        } catch (ex: IOException) {
            // Notifications inserted before the exception are left stored.
            emit(Resource.Failure(ErrorResponse("error", 500, ex.localizedMessage ?: "An error occured")))
        }
    }
}
