/*
 * Refreshes the local notification store from the remote API inside a cold flow. Collecting it
 * emits Loading, calls the API, maps the body's data to entities, keeps those with metadata whose
 * type is neither reservation kind, then deletes their ids and inserts them. A non-successful
 * response skips the local writes but still emits Success. An IOException becomes a Failure with
 * code 500, and other exceptions are not caught here.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.notification

import app.api2.NotificationApi
import io.solrerio.conferencingbooking.legacy.data.local.entity.NotificationEntity
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.NotificationDao
import java.io.IOException

class FetchNotificationListUserCase(
    private val remoteDataSource: NotificationApi,
    private val localDataSource: NotificationDao
) {

    operator fun invoke(): Flow<Resource<Unit>> = flow {
        // Emit Loading State
        emit(Resource.Loading())

        try {
            val response = remoteDataSource.getNotifications()
            if (response.isSuccessful) {
                var toDelete = mutableListOf<Long>()
                var toInsert = mutableListOf<NotificationEntity>()
                // A null body or null data gives a null value, which isNullOrEmpty treats like an
                // empty list, so nothing is queued.
                response.body()?.data.let { value ->
                    if (value.isNullOrEmpty().not()) {
                        val entities = value!!.map { it.toNotificationEntity() }

                        // Reservation notifications are not stored locally
                        entities.forEach { item ->
                            val metadata = item.metadata
                            // Entities without metadata are skipped too. A "room-reservation" item
                            // is neither deleted nor inserted, so any copy already stored stays.
                            if (metadata != null && metadata.type != "room-reservation" && metadata.type != "desk-reservation") {
                                // Only the exact status "opened" sets viewed. Any other status,
                                // including null, sets it false.
                                item.viewed = item.status == "opened"
                                toInsert.add(item)
                                toDelete.add(item.id)
                            }
                        }
                    }
                }

                // Replace stored copies of the fetched notifications
                if (toDelete.isEmpty().not()) {
                    localDataSource.deleteNotifications(toDelete)
                }
                if (toInsert.isEmpty().not()) {
                    localDataSource.insertNotifications(toInsert)
                }
            }

            // Emit Success State
            emit(Resource.Success(Unit))
        } catch (e: IOException) {

            // Emit Failure State
            emit(
                Resource.Failure(
                    error = ErrorResponse(
                        "error",
                        500,
                        e.localizedMessage ?: "An error occured"
                    )
                )
            )
        }
    }

}
