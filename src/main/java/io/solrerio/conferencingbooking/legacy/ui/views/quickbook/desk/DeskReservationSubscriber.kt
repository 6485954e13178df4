/*
 * Feeds the fragment's desk reservation flow into a ReservationFlowCollector; subscribe suspends
 * while collecting.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

class DeskReservationSubscriber(
    private val fragment: DeskBookingFragment
) {
    suspend fun subscribe() {
        fragment.viewModel.deskReservationsFlow.collect(ReservationFlowCollector(fragment))
    }
}
