/*
 * Builds the navigation action from the room reservation form to the fulfilling-in-meeting screen
 * and packs the meeting details into its argument Bundle.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import android.os.Bundle
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R

/**
 * The constructor is private, so callers get the action only through the companion factory, typed
 * as NavDirections.
 */
class CreateRoomReservationFragmentDirections private constructor() {
  private class ActionCreateRoomReservationFragmentToFulfillingInMeetingFragment(
    val title: String,
    val date: String,
    val startTime: String?,
    val endTime: String?,
    val startDateTime: String?,
    val endDateTime: String?,
    val participants: Array<String>
  ) : NavDirections {
    override val actionId: Int = R.id.action_createRoomReservationFragment_to_fulfillingInMeetingFragment

    /**
     * Each read builds a fresh Bundle; the four nullable times are still written under their keys,
     * as null strings.
     */
    override val arguments: Bundle
      get() = Bundle().apply {
        putString("title", title)
        putString("date", date)
        putString("startTime", startTime)
        putString("endTime", endTime)
        putString("startDateTime", startDateTime)
        putString("endDateTime", endDateTime)
        putStringArray("participants", participants)
      }
  }

  companion object {
    /**
     * Passes its seven arguments straight through to the private action class.
     */
    fun actionCreateRoomReservationFragmentToFulfillingInMeetingFragment(
      title: String,
      date: String,
      startTime: String?,
      endTime: String?,
      startDateTime: String?,
      endDateTime: String?,
      participants: Array<String>
    ): NavDirections = ActionCreateRoomReservationFragmentToFulfillingInMeetingFragment(
      title, date, startTime, endTime, startDateTime, endDateTime, participants
    )
  }
}
