/*
 * Pairs a required time string with an optional TimeSlot; availableRoom defaults to zero.
 */
package booking2

import io.solrerio.domain.model.TimeSlot

data class SuggestedBookingTime(
  val timeSlot: TimeSlot? = null,
  val time: String,
  val availableRoom: Int = 0
)
