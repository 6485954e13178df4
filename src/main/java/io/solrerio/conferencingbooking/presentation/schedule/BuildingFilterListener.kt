/*
 * Filters the schedule's room list by the selected building tab and submits the result to the
 * fragment's room adapter.
 */
package io.solrerio.conferencingbooking.presentation.schedule

class BuildingFilterListener(private val fragment: ScheduleFragment) {
    /**
     * With two buildings, position 2 shows the second entry in the map's iteration order. A null
     * map submits null, and a position past the last entry makes elementAt throw.
     */
    fun onTabSelected(position: Int) {
        fragment.viewModel.roomReservationCount = position
        val map = fragment.viewModel.reservationsByBuilding
        // Position 0 shows every group, any other position the group at (position - 1)
        val reservationsToDisplay = if (position == 0) {
            map?.values?.flatten()
        } else {
            map?.entries?.elementAt(position - 1)?.value
        }

        fragment.roomAdapter.submitList(reservationsToDisplay)
    }
}
