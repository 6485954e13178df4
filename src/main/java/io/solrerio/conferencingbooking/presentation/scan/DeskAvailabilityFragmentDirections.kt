/*
 * Provides factory methods that build NavDirections for four global navigation actions available
 * from this screen. Two of them wrap classes that carry arguments. The other two use
 * ActionOnlyNavDirections with just an action resource id, so they pass no arguments.
 */
package io.solrerio.conferencingbooking.presentation.scan

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.uimodel.args.BookingTimeArgs
import navigation.ActionGlobalFindRoomFragment
import navigation.ActionGlobalToCreateRoomReservationFragment

/**
 * The private constructor means callers use only the companion functions.
 */
class DeskAvailabilityFragmentDirections private constructor() {
  companion object {
    /**
     * If the caller omits them, dateAsString is null and enableDateSelection is true.
     */
    fun actionGlobalToCreateRoomReservationFragment(dateAsString: String? = null,
        enableDateSelection: Boolean = true): NavDirections =
        ActionGlobalToCreateRoomReservationFragment(dateAsString, enableDateSelection)

    /**
     * bookingTime has no default, so every caller must supply it.
     */
    fun actionGlobalFindRoomFragment(bookingTime: BookingTimeArgs): NavDirections =
        ActionGlobalFindRoomFragment(bookingTime)

    fun actionGlobalToDeskReservationProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_deskReservationProfileFragment)

    fun actionGlobalToServiceRequestFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_serviceRequestFragment)
  }
}
