/*
 * Builds the navigation arguments for the action to the desk-location screen. Each read of
 * arguments creates a new Bundle that holds the desk under the key "desk".
 */
package io.solrerio.conferencingbooking.presentation.schedule

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.domain.model.Desk
import java.io.Serializable

internal data class DeskLocationNavDirections(val desk: Desk) : NavDirections {
    @IdRes override val actionId: Int = R.id.action_to_deskLocationFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Parcelable is checked before Serializable, so a Desk that implements both is stored
            // as Parcelable. If Desk implements neither, every read of arguments throws.
            if (Parcelable::class.java.isAssignableFrom(Desk::class.java)) {
                result.putParcelable("desk", this.desk as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Desk::class.java)) {
                result.putSerializable("desk", this.desk as Serializable)
            } else {
                throw UnsupportedOperationException(Desk::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override fun toString(): String = "ActionToDeskLocationFragment(desk=$desk)"
}
