/*
 * Shows the outcome of a room wayfinder request through openGeneralInfo, passing a bundle built
 * from a success flag and a message.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class WayfinderRoomCollector(
    private val fragment: QRScanFragment
) : FlowCollector<Resource<Reservation>> {
    override suspend fun emit(value: Resource<Reservation>) {
        when (value) {
            is Resource.Failure -> {
                // A failure prefers the error's own message and falls back to the
                // failed_book_desk_2 string.
                fragment.openGeneralInfo(
                    fragment.buildResultBundle(
                        false, value.error?.message
                            ?: fragment.getString(R.string.failed_book_desk_2)
                    )
                )
            }

            is Resource.Success -> {
                // A success with null data shows nothing; the success message carries no room
                // detail, and other states are ignored.
                value.data?.let {
                    fragment.openGeneralInfo(
                        fragment.buildResultBundle(
                            true,
                            fragment.getString(R.string.success_checked_in_room_booking)
                        )
                    )
                }
            }

            else -> Unit
        }
    }
}
