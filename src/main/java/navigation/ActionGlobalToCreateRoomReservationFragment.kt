/*
 * Navigation directions for action_global_to_createRoomReservationFragment with an optional date
 * string, null by default, and a flag that defaults to true; both go into the argument Bundle and
 * into equality.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R

public class ActionGlobalToCreateRoomReservationFragment(
  public val dateAsString: String? = null,
  public val enableDateSelection: Boolean = true
) : NavDirections {
  public override val actionId: Int = R.id.action_global_to_createRoomReservationFragment

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      // A null dateAsString is still stored under its key, as a null value.
      result.putString("dateAsString", this.dateAsString)
      result.putBoolean("enableDateSelection", this.enableDateSelection)
      return result
    }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionGlobalToCreateRoomReservationFragment) return false
    if (this.dateAsString != other.dateAsString) return false
    if (this.enableDateSelection != other.enableDateSelection) return false
    return true
  }

  public override fun hashCode(): Int {
    // A null date hashes as 0, so a null date with enableDateSelection true gives 31 * 0 + 1 = 1.
    var result = dateAsString?.hashCode() ?: 0
    result = 31 * result + (if (enableDateSelection) 1 else 0)
    return result
  }

  public override fun toString(): String {
    return "ActionGlobalToCreateRoomReservationFragment(dateAsString=$dateAsString" +
        ", enableDateSelection=$enableDateSelection)"
  }
}
