/*
 * Navigation directions for action_global_findRoomFragment that carry one BookingTimeArgs under
 * the key "bookingTime"; equality, hash and text form depend only on that argument.
 */
package navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.uimodel.args.BookingTimeArgs
import java.io.Serializable

public class ActionGlobalFindRoomFragment public constructor(
  public val bookingTime: BookingTimeArgs
) : NavDirections {
  public override val actionId: Int = R.id.action_global_findRoomFragment

  /**
   * Builds a new Bundle on each read. Parcelable is checked before Serializable, so a type that
   * implements both is stored with putParcelable, and a type that implements neither makes every
   * read throw UnsupportedOperationException.
   */
  public override val arguments: Bundle
    get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(BookingTimeArgs::class.java)) {
        result.putParcelable("bookingTime", this.bookingTime as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(BookingTimeArgs::class.java)) {
        result.putSerializable("bookingTime", this.bookingTime as Serializable)
      } else {
        throw UnsupportedOperationException(BookingTimeArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

  /**
   * actionId is the same for every instance, so it is left out of the comparison.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionGlobalFindRoomFragment) return false
    if (this.bookingTime != other.bookingTime) return false
    return true
  }

  public override fun hashCode(): Int {
    return bookingTime.hashCode()
  }

  public override fun toString(): String {
    return "ActionGlobalFindRoomFragment(bookingTime=$bookingTime)"
  }
}
