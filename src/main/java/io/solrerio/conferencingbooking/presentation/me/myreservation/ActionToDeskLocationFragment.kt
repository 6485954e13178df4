/*
 * Describes the navigation action to the desk location screen for one Desk. The navigation
 * component takes the destination from actionId and reads the desk from arguments under the "desk"
 * key.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.model.Desk
import java.io.Serializable

data class ActionToDeskLocationFragment(
    val desk: Desk
) : NavDirections {
    override val arguments: Bundle get() {
        val result = Bundle()
        // The check is made on the Desk class, not on the instance, so every desk takes the same
        // branch. Parcelable wins if Desk implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(Desk::class.java)) {
            result.putParcelable("desk", desk as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Desk::class.java)) {
            result.putSerializable("desk", desk as Serializable)
        } else {
            throw UnsupportedOperationException(Desk::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    override val actionId: Int = R.id.action_to_deskLocationFragment
}
