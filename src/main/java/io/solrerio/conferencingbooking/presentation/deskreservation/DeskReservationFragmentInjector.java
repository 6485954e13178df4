/*
 * Contract for injecting members into a DeskReservationFragment.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation;

public interface DeskReservationFragmentInjector {
  void injectReservationFragment(DeskReservationFragment deskReservationFragment);
}
