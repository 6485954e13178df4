/*
 * Declares the call that injects dependencies into a CustomLocationAndTimeFragment.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime;

public interface CustomLocationAndTimeInjector {
  void inject(CustomLocationAndTimeFragment fragment);
}
