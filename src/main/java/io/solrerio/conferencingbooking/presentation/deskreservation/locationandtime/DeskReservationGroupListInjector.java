/*
 * Declares the call that injects dependencies into a DeskReservationGroupListFragment.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime;

public interface DeskReservationGroupListInjector {
  void inject(DeskReservationGroupListFragment fragment);
}
