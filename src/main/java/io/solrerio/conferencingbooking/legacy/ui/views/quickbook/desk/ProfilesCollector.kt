package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for desk profiles flow
 */
class ProfilesCollector<T>(
  private val fragment: DeskBookingFragment
) : FlowCollector<T> {

  /**
   * Null (nothing loaded yet) clears the profiles. A non-list value throws ClassCastException, and
   * wrong element types fail only when used.
   */
  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: T) {
    fragment.deskProfiles = value as List<DeskReservationProfile>?
    fragment.resetProfileButtons()
  }

}
