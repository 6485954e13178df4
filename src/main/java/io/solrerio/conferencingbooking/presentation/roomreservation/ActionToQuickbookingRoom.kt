/*
 * Describes the navigation action to the quick-booking screen, carrying one quick-book argument.
 * The navigation component reads actionId and the arguments Bundle, in which the value sits under
 * the key "quickBook". Two actions are equal when their arguments are equal.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.uimodel.args.QuickBookArgs
import java.io.Serializable

class ActionToQuickbookingRoom(

    val quickBook: QuickBookArgs
) : NavDirections {

    override val actionId: Int = R.id.action_to_quickbooking_room

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The branch depends only on which interface QuickBookArgs implements, so it is the
            // same for every instance. The key must match the one QuickBookRoomFragmentArgs reads,
            // or the receiving side rejects the bundle as missing its argument.
            if (Parcelable::class.java.isAssignableFrom(QuickBookArgs::class.java)) {
                result.putParcelable("quickBook", this.quickBook as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(QuickBookArgs::class.java)) {
                result.putSerializable("quickBook", this.quickBook as Serializable)
            } else {
                throw UnsupportedOperationException(QuickBookArgs::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ActionToQuickbookingRoom

        if (quickBook != other.quickBook) return false

        return true
    }

    override fun hashCode(): Int {
        return quickBook.hashCode()
    }

    override fun toString(): String {
        return "ActionToQuickbookingRoom(quickBook=$quickBook)"
    }
}
