/*
 * Builds the body of a Flow that clears notifications through the use case's repository, emitting
 * Empty, then Success, or a Failure when an IOException is thrown.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.notification

import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

/**
 * The returned lambda does nothing until it is invoked on a FlowCollector, for example by flow();
 * each invocation clears the notifications again.
 */
fun clearNotificationBlock(
  useCase: ClearNotificationUseCase
): suspend FlowCollector<Resource<Unit>>.() -> Unit = {
  emit(Resource.Empty())
  try {
    useCase.repository.clearNotifications()
    emit(Resource.Success(Unit))
  } catch (exception: IOException) {

    val errorResponse = ErrorResponse(
      status = "error",
      code = 500,
      message = exception.localizedMessage ?: "An error occured"
    )
    emit(Resource.Failure(errorResponse))
  }
}
