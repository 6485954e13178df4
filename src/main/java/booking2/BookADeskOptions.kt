/*
 * Groups optional desk-booking choices: building, floor and desk group as name and id pairs, plus
 * start and end times and a shift type.
 */
package booking2

import io.solrerio.core.Const.ShiftType

/**
 * Every field defaults to null, so callers pass only the choices they have.
 */
data class BookADeskOptions(
  val buildingName: String? = null,
  val buildingId: Long? = null,
  val floorName: String? = null,
  val floorId: Long? = null,
  val deskGroupName: String? = null,
  val deskGroupId: Long? = null,
  val startTime: String? = null,
  val endTime: String? = null,
  val shiftType: ShiftType? = null
)
