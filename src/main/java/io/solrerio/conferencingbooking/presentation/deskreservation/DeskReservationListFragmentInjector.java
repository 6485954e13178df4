/*
 * Contract that the list fragment base casts to and calls once.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation;

public interface DeskReservationListFragmentInjector {
  void injectReservationListFragment(DeskReservationListFragment deskReservationListFragment);
}
