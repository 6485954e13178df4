/*
 * Turns each state of a desk booking result flow into UI on the owning activity. Empty shows a
 * dialog. Success and Failure hide the loader and open the info screen through the activity's
 * showBookingResult. Loading changes nothing.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class BookDeskResultCollector<T>(private val activity: DeskAvailabilityCheckActivity) :
    FlowCollector<Resource<T>> {
    override suspend fun emit(value: Resource<T>) {
        when (value) {
            is Resource.Empty -> {
                activity.showDialog(null)
            }
            is Resource.Success -> {
                activity.hideLoading()
                val message =
                    activity.getString(R.string.desk_successfully_reserved)
                DeskAvailabilityCheckActivity.showBookingResult(
                    activity,
                    true,
                    message
                )
            }
            is Resource.Loading -> {

            }
            is Resource.Failure -> {
                activity.hideLoading()
                // The message stays try_again when there is no error object. Error number 9 gets
                // its own text, and any other number shows the server message, so a null message
                // reaches the info screen as an empty string through orEmpty.
                var errMessage: String? = activity.getString(R.string.try_again)
                value.error?.let { errorResponse ->
                    when (errorResponse.errorNumber) {
                        9 -> {
                            errMessage = activity.getString(R.string.error_code_9_desk_reserve)
                        }
                        else -> {
                            errMessage = errorResponse.message
                        }
                    }
                }
                DeskAvailabilityCheckActivity.showBookingResult(
                    activity,
                    false,
                    errMessage.orEmpty()
                )
            }
        }
    }
}
