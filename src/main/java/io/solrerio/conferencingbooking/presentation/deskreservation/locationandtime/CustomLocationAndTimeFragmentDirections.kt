/*
 * Builds the navigation action from this location-and-time screen to the desk list. Callers reach
 * it only through the companion factory, because both the class and the action type are private.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import android.os.Bundle
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R

class CustomLocationAndTimeFragmentDirections private constructor() {
  private data class ActionCustomLocationAndTimeFragmentToDeskListFragment(
    val hasSingleDeskGroup: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_customLocationAndTimeFragment_to_deskListFragment

    /**
     * A new Bundle is built on each read, and the destination must read the key hasSingleDeskGroup
     * by that exact name.
     */
    override val arguments: Bundle
      get() = Bundle().apply { putBoolean("hasSingleDeskGroup", hasSingleDeskGroup) }
  }

  companion object {
    fun actionCustomLocationAndTimeFragmentToDeskListFragment(hasSingleDeskGroup: Boolean): NavDirections =
        ActionCustomLocationAndTimeFragmentToDeskListFragment(hasSingleDeskGroup)
  }
}
