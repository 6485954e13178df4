/*
 * Builds the navigation actions available from the scan screen, each a NavDirections that pairs an
 * action id with the Bundle of arguments its destination expects. The companion functions are the
 * entry points. Each one returns a nested data class, a shared global direction class from the
 * navigation package, or an ActionOnlyNavDirections when no arguments are needed. Each arguments
 * getter builds a new Bundle on every read.
 */
package io.solrerio.conferencingbooking.presentation.scan

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.uimodel.args.BookingTimeArgs
import io.solrerio.domain.enumType.ReservationSource
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.DeskReservationSetting
import io.solrerio.domain.model.RoomInfo
import java.io.Serializable
import navigation.ActionGlobalFindRoomFragment
import navigation.ActionGlobalToCreateRoomReservationFragment

/**
 * The private constructor prevents instances of this class; callers use the companion functions or
 * construct the nested classes directly.
 */
public class ScanFragmentDirections private constructor() {
  public data class ActionToDeskAvailabilityFragment(
    public val desk: Desk,
    public val deskSetting: DeskReservationSetting
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_deskAvailabilityFragment

    /**
     * Each model goes in with putParcelable if its declared class implements Parcelable, or else
     * with putSerializable if it implements Serializable. A class that implements neither makes
     * every read of arguments throw instead of returning a Bundle.
     */
    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Desk::class.java)) {
          result.putParcelable("desk", this.desk as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Desk::class.java)) {
          result.putSerializable("desk", this.desk as Serializable)
        } else {
          throw UnsupportedOperationException(Desk::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(DeskReservationSetting::class.java)) {
          result.putParcelable("deskSetting", this.deskSetting as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeskReservationSetting::class.java)) {
          result.putSerializable("deskSetting", this.deskSetting as Serializable)
        } else {
          throw UnsupportedOperationException(DeskReservationSetting::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries only a tab index, so with the default the destination receives selectedTabIndex 0.
   */
  public data class ActionToMyReservationFragment(
    public val selectedTabIndex: Int = 0
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_myReservationFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("selectedTabIndex", this.selectedTabIndex)
        return result
      }
  }

  /**
   * Uses the same Parcelable-then-Serializable choice as the desk action, applied to the room and
   * its reservation source under the keys "room" and "source".
   */
  public data class ActionToSpaceRoomDetailFragment(
    public val room: RoomInfo,
    public val source: ReservationSource
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_spaceRoomDetailFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(RoomInfo::class.java)) {
          result.putParcelable("room", this.room as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RoomInfo::class.java)) {
          result.putSerializable("room", this.room as Serializable)
        } else {
          throw UnsupportedOperationException(RoomInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A Kotlin enum that does not implement Parcelable falls through to the putSerializable
        // branch, because every enum extends java.lang.Enum, which implements Serializable.
        if (Parcelable::class.java.isAssignableFrom(ReservationSource::class.java)) {
          result.putParcelable("source", this.source as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ReservationSource::class.java)) {
          result.putSerializable("source", this.source as Serializable)
        } else {
          throw UnsupportedOperationException(ReservationSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * Called with no arguments, this passes a null date string and enableDateSelection true.
     */
    public fun actionGlobalToCreateRoomReservationFragment(dateAsString: String? = null,
        enableDateSelection: Boolean = true): NavDirections =
        ActionGlobalToCreateRoomReservationFragment(dateAsString, enableDateSelection)

    public fun actionToMyReservationFragment(selectedTabIndex: Int = 0): NavDirections =
        ActionToMyReservationFragment(selectedTabIndex)

    public fun actionGlobalFindRoomFragment(bookingTime: BookingTimeArgs): NavDirections =
        ActionGlobalFindRoomFragment(bookingTime)

    /**
     * The profile and service-request actions take no arguments, so ActionOnlyNavDirections wraps
     * just the action id and supplies an empty Bundle.
     */
    public fun actionGlobalToDeskReservationProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_deskReservationProfileFragment)

    public fun actionGlobalToServiceRequestFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_serviceRequestFragment)

    public fun actionToDeskAvailabilityFragment(desk: Desk, deskSetting: DeskReservationSetting):
        NavDirections = ActionToDeskAvailabilityFragment(desk, deskSetting)

    public fun actionToSpaceRoomDetailFragment(room: RoomInfo, source: ReservationSource):
        NavDirections = ActionToSpaceRoomDetailFragment(room, source)
  }
}
