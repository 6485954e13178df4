/*
 * Declares the call that injects dependencies into a DeskReservationProfileFragment.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile;

public interface DeskReservationProfileFragmentInjector {
  void inject(DeskReservationProfileFragment fragment);
}
