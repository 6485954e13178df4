/*
 * Turns each state of a desk reservation request into feedback on the floor-plan fragment. Failure
 * and success hide the toolbar loading indicator and show an info dialog, loading does nothing,
 * and empty hides the keyboard.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

internal class ReservationResultCollector(
    private val fragment: SpaceFloorPlanFragment
) : FlowCollector<Resource<*>> {

    override suspend fun emit(value: Resource<*>) {
        when (value) {
            is Resource.Failure -> {
                // toolbarHost may be null, in which case nothing is hidden.
                fragment.toolbarHost?.hideLoading()
                // Error numbers 9 and 99 map to local strings, any other number shows the error's
                // own message, and a missing error falls back to a generic try-again text.
                val message = if (value.error != null) {
                    // MARK: - Error numbers with their own message when booking a desk
                    //      errorNumber: 99 -  Invalid time selected.
                    when (value.error.errorNumber) {
                        9 -> {
                            fragment.getString(R.string.error_code_9_desk_reserve)
                        }
                        99 -> {
                            fragment.getString(R.string.invalid_time)
                        }
                        else -> value.error.message
                    }
                } else {
                    fragment.getString(R.string.try_again)
                }

                // The false flag here and the true flag in the success branch are the only
                // difference showInfoDialog receives between the two outcomes, apart from the
                // message.
                fragment.showInfoDialog(
                        fragment,
                        false,
                        message
                )
            }
            is Resource.Loading -> {}
            is Resource.Empty -> {
                fragment.toolbarHost?.hideKeyboard()
            }
            is Resource.Success -> {
                fragment.toolbarHost?.hideLoading()
                fragment.showInfoDialog(
                        fragment,
                        true,
                        fragment.getString(R.string.desk_successfully_reserved)
                )
            }
        }
    }
}
